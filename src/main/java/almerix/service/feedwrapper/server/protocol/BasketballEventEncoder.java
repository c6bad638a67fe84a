/*
 * Jackson serializer that writes a BasketballEvent as one JSON object: eventType as its toString
 * text, id and matchId as strings, then an eventStates array.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.basketball.BasketballEvent;
import almerix.lib.feed.basketball.BasketballEventState;

public class BasketballEventEncoder  extends StdSerializer<BasketballEvent> {

  private static final long serialVersionUID = 3276958449322103017L;

  public BasketballEventEncoder(){
    this(null);
  }

  public BasketballEventEncoder(Class<BasketballEvent> type) {
    super(type);
  }

  @Override
  public void serialize(BasketballEvent value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {

    gen.writeStartObject();
    gen.writeStringField("eventType", value.eventType().toString());
    gen.writeStringField("id", value.id());
    gen.writeStringField("matchId", value.matchId());

    gen.writeFieldName("eventStates");
    gen.writeStartArray();
      // Each state goes through writeObject, so the mapper's serializer for its runtime type
      // decides its shape. An empty state list gives "eventStates": [].
      for (BasketballEventState o : value.eventStates()) {
        gen.writeObject(o);
      }
    gen.writeEndArray();
    gen.writeEndObject();
  }
}
