/*
 * Jackson serializer that writes a DeleteOdd as an object whose type is "ODD_DELETE" and whose
 * "record" array holds the message's items.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.sports.client.DeleteOdd;

public class DeleteOddEncoder extends StdSerializer<DeleteOdd> {

  private static final long serialVersionUID = -4526364782040532508L;

  public DeleteOddEncoder(){
    this(null);
  }

  public DeleteOddEncoder(Class<DeleteOdd> type) {
    super(type);
  }

  @Override
  public void serialize(DeleteOdd value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {
    gen.writeStartObject();
    gen.writeStringField("type", "ODD_DELETE");

    gen.writeFieldName("record");
    gen.writeStartArray();
    // writeObject hands each element of get() back to the mapper, so each element's own serializer
    // decides its shape. No elements gives an empty array.
    for (Object o : value.get()) {
      gen.writeObject(o);
    }

    gen.writeEndArray();

    gen.writeEndObject();
  }
}
