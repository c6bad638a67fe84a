/*
 * Writes a soccer time type as a bare JSON string, its toString() text, rather than as an object.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.soccer.SoccerTimeType;

public class SoccerTimeTypeEncoder extends StdSerializer<SoccerTimeType> {

	private static final long serialVersionUID = -8500164120230507410L;

	/**
	 * The null handled type is fine because JsonCodecModule registers this encoder under
	 * SoccerTimeType.class.
	 */
	public SoccerTimeTypeEncoder() {
		this( null );
	}

	public SoccerTimeTypeEncoder( Class<SoccerTimeType> t ) {
		super( t );
	}

	@Override
	public void serialize( SoccerTimeType value, JsonGenerator gen, SerializerProvider
			provider) throws IOException {
		// A scalar string lets the value stand directly as a field value or an array element
		// without a wrapping object.
		gen.writeString(value.toString());
	}

}
