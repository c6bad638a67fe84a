/*
 * Jackson serializer that writes a BasketballMatch as a flat JSON object: sportType as its
 * toString text, id, league, host and guest as strings, and startTime as a number.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.basketball.BasketballMatch;

public class BasketballMatchEncoder extends StdSerializer<BasketballMatch> {

  private static final long serialVersionUID = 3276958449322103017L;

  public BasketballMatchEncoder(){
    this(null);
  }

  public BasketballMatchEncoder(Class<BasketballMatch> type) {
    super(type);
  }

  @Override
  public void serialize(BasketballMatch value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {

    gen.writeStartObject();
    gen.writeStringField("sportType", value.sportType().toString());
    gen.writeStringField("id", value.id());
    gen.writeStringField("league", value.league());
    gen.writeStringField("host", value.host());
    gen.writeStringField("guest", value.guest());
    // startTime is written as a JSON number, not as a formatted string.
    gen.writeNumberField("startTime", value.startTime());
    gen.writeEndObject();
  }
}
