/*
 * Writes a tennis time type as a JSON object with numeric match, set and game fields. It reaches
 * odd records through TennisRecordEncoder's writeObjectField call.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.tennis.TennisTimeType;

public class TennisTimeTypeEncoder extends StdSerializer<TennisTimeType> {

	private static final long serialVersionUID = 339392687207302717L;

	/**
	 * The null handled type is fine because JsonCodecModule registers this encoder under
	 * TennisTimeType.class.
	 */
	public TennisTimeTypeEncoder() {
		this( null );
	}

	public TennisTimeTypeEncoder( Class<TennisTimeType> t ) {
		super( t );
	}

	@Override
	public void serialize(TennisTimeType value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		
		// An object is written here, unlike the soccer time type's plain string, so readers must
		// handle both shapes depending on sport.
		gen.writeStartObject();
		gen.writeNumberField("match", value.match());
		gen.writeNumberField("set", value.set());
		gen.writeNumberField("game", value.game());
		gen.writeEndObject();
	}
}
