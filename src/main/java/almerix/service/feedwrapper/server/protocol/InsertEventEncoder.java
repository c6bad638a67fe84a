/*
 * Jackson serializer that writes an InsertEvent as {"type":"EVENT_INSERT","event":[...]}. This is
 * the shape DeleteEventEncoder produces, with its own type tag.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.sports.client.InsertEvent;

public class InsertEventEncoder extends StdSerializer<InsertEvent> {

  private static final long serialVersionUID = 3874154343519059L;

  public InsertEventEncoder(){
    this(null);
  }

  public InsertEventEncoder(Class<InsertEvent> type) {
    super(type);
  }

  @Override
  public void serialize(InsertEvent value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {
    gen.writeStartObject();
    gen.writeStringField("type", "EVENT_INSERT");

    gen.writeFieldName("event");
    gen.writeStartArray();
    // Elements of get() go through writeObject, so their registered serializers decide their JSON
    // form. An empty collection still writes "event": [].
    for (Object o : value.get()) {
      gen.writeObject(o);
    }

    gen.writeEndArray();

    gen.writeEndObject();
  }
}
