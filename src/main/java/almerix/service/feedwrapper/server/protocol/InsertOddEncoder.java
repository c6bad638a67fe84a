/*
 * Jackson serializer that writes an InsertOdd as an object tagged "ODD_INSERT" whose "record"
 * array carries the message's items, the same shape as the delete message for odds.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.sports.client.InsertOdd;

public class InsertOddEncoder extends StdSerializer<InsertOdd> {

  private static final long serialVersionUID = -6786034151664125252L;

  public InsertOddEncoder(){
    this(null);
  }

  public InsertOddEncoder(Class<InsertOdd> type) {
    super(type);
  }

  @Override
  public void serialize(InsertOdd value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {
    gen.writeStartObject();
    gen.writeStringField("type", "ODD_INSERT");

    gen.writeFieldName("record");
    gen.writeStartArray();
    // writeObject sends each element of get() back through the mapper, so the element's own
    // serializer shapes it. An empty collection gives "record": [].
    for (Object o : value.get()) {
      gen.writeObject(o);
    }

    gen.writeEndArray();

    gen.writeEndObject();
  }
}
