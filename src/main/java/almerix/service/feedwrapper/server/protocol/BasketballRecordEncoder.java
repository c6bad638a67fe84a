/*
 * Jackson serializer that writes a BasketballRecord as one flat JSON object holding its
 * identifiers, odd classification, pivot and three rates. Enum-like values are written as their
 * toString text.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.basketball.BasketballRecord;

public class BasketballRecordEncoder extends StdSerializer<BasketballRecord> {

  private static final long serialVersionUID = 3276958449322103017L;

  public BasketballRecordEncoder(){
    this(null);
  }

  public BasketballRecordEncoder(Class<BasketballRecord> type) {
    super(type);
  }

  @Override
  public void serialize(BasketballRecord value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {

    gen.writeStartObject();
    gen.writeStringField("source", value.source());
    gen.writeStringField("matchId", value.matchId());
    gen.writeStringField("eventId", value.eventId());
    // id is a JSON number, while the source, matchId and eventId fields beside it are strings.
    gen.writeNumberField("id", value.id());
    gen.writeStringField("oddType", value.oddType().toString());
    gen.writeStringField("oddFormat", value.oddFormat().toString());
    gen.writeStringField("lbType", value.lbType().toString());
    // writeObjectField receives the toString result, so timeType comes out as a JSON string like
    // the other enum fields and does not pass through a separate BasketballTimeType serializer.
    gen.writeObjectField("timeType", value.timeType().toString());
    gen.writeNumberField("pivotValue", value.pivotValue());
    gen.writeStringField("pivotBias", value.pivotBias().toString());
    gen.writeStringField("pivotType", value.pivotType().toString());
    gen.writeBooleanField("isSwapped", value.isSwapped());
    gen.writeNumberField("rateOver", value.rateOver());
    gen.writeNumberField("rateUnder", value.rateUnder());
    gen.writeNumberField("rateEqual", value.rateEqual());

    // The three rate ids are optional: a null id leaves its field out entirely instead of writing
    // null. The rates themselves are always written.
    if (value.rateOverId() != null) {
      gen.writeStringField("rateOverId", value.rateOverId());
    }
    if (value.rateUnderId() != null) {
      gen.writeStringField("rateUnderId", value.rateUnderId());
    }
    if (value.rateEqualId() != null) {
      gen.writeStringField("rateEqualId", value.rateEqualId());
    }

    gen.writeEndObject();
  }


}
