/*
 * Jackson serializer that writes a DeleteEvent inside an envelope tagged "EVENT_DELETE", giving
 * {"type":"EVENT_DELETE","event":[...]}.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.sports.client.DeleteEvent;

public class DeleteEventEncoder extends StdSerializer<DeleteEvent> {

  private static final long serialVersionUID = 6234056384427472936L;

  public DeleteEventEncoder(){
    this(null);
  }

  public DeleteEventEncoder(Class<DeleteEvent> type) {
    super(type);
  }

  @Override
  public void serialize(DeleteEvent value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {
    gen.writeStartObject();
    gen.writeStringField("type", "EVENT_DELETE");

    gen.writeFieldName("event");
    gen.writeStartArray();
    // Each element of get() is written with writeObject, so the mapper picks the serializer for
    // its runtime type. An empty collection yields "event": [].
    for (Object o : value.get()) {
      gen.writeObject(o);
    }

    gen.writeEndArray();

    gen.writeEndObject();
  }
}
