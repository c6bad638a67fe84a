/*
 * Jackson serializer that writes an InsertMatch as {"type":"MATCH_INSERT","match":[...]}. Only the
 * type tag sets it apart from the delete message for matches.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.sports.client.InsertMatch;

public class InsertMatchEncoder extends StdSerializer<InsertMatch> {

  private static final long serialVersionUID = 7013537413323297127L;

  public InsertMatchEncoder() {
    this(null);
  }

  public InsertMatchEncoder(Class<InsertMatch> type) {
    super(type);
  }

  @Override
  public void serialize(InsertMatch value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {
    gen.writeStartObject();
    gen.writeStringField("type", "MATCH_INSERT");

    gen.writeFieldName("match");
    gen.writeStartArray();
    // Each item of get() is passed to writeObject, so the mapper renders it with the serializer
    // for its runtime class. Nothing to write leaves "match": [].
    for (Object o : value.get()) {
      gen.writeObject(o);
    }

    gen.writeEndArray();

    gen.writeEndObject();
  }
}
