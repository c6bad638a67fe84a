/*
 * Jackson serializer that writes a DeleteMatch as {"type":"MATCH_DELETE","match":[...]}; only the
 * type tag differs from the insert message's shape.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.sports.client.DeleteMatch;

public class DeleteMatchEncoder extends StdSerializer<DeleteMatch> {

  private static final long serialVersionUID = -3124467682412350261L;

  public DeleteMatchEncoder() {
    this(null);
  }

  public DeleteMatchEncoder(Class<DeleteMatch> type) {
    super(type);
  }

  @Override
  public void serialize(DeleteMatch value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {
    gen.writeStartObject();
    gen.writeStringField("type", "MATCH_DELETE");

    gen.writeFieldName("match");
    gen.writeStartArray();
    // Items from get() go through writeObject, so each is rendered by the serializer the mapper
    // has for its class. The array is written even when empty.
    for (Object o : value.get()) {
      gen.writeObject(o);
    }

    gen.writeEndArray();

    gen.writeEndObject();
  }
}
