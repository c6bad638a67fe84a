/*
 * Writes a match update message as a JSON object tagged "MATCH_UPDATE" with a "match" array. Each
 * element of the update is passed to the mapper, whose registered encoders format it by its
 * runtime class.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.sports.client.UpdateMatch;

public class UpdateMatchEncoder extends StdSerializer<UpdateMatch> {

	private static final long serialVersionUID = -2510776766793133174L;

	/**
	 * The null handled type is fine because JsonCodecModule registers this encoder under
	 * UpdateMatch.class.
	 */
	public UpdateMatchEncoder() {
		this( null );
	}

	public UpdateMatchEncoder( Class<UpdateMatch> t ) {
		super( t );
	}

	@Override
	public void serialize(UpdateMatch value, JsonGenerator gen, SerializerProvider
			provider) throws IOException {

		gen.writeStartObject();
		gen.writeStringField( "type", "MATCH_UPDATE");
		// The key is singular but always holds an array, which is empty when the update carries no
		// matches.
		gen.writeFieldName("match");
		gen.writeStartArray();	
		for ( Object o : value.get() )
		{
			// A SoccerMatch element goes through SoccerMatchEncoder and a TennisMatch element
			// through TennisMatchEncoder. Unregistered types fall back to Jackson's defaults.
			gen.writeObject(o);
		}
		gen.writeEndArray();
		gen.writeEndObject();
	}


}
