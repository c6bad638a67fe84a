/*
 * Jackson serializer that writes a BasketballTimeType as a bare JSON string of its toString value
 * instead of an object, so wherever the mapper applies it the value appears as a plain string.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.basketball.BasketballTimeType;

public class BasketballTimeTypeEncoder extends StdSerializer<BasketballTimeType> {

  private static final long serialVersionUID = 3001931605750066186L;

  public BasketballTimeTypeEncoder(){
    this(null);
  }

  public BasketballTimeTypeEncoder(Class<BasketballTimeType> type) {
    super(type);
  }

  @Override
  public void serialize(BasketballTimeType value, JsonGenerator gen, SerializerProvider
      provider) throws IOException {
    gen.writeString(value.toString());
  }
}
