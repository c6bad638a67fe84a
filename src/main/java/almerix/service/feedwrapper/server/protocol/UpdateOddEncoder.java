/*
 * Writes an odd update message as a JSON object tagged "ODD_UPDATE" with a "record" array. Each
 * element of the update is passed to the mapper, whose registered encoders format it by its
 * runtime class.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.sports.client.UpdateOdd;

public class UpdateOddEncoder extends StdSerializer<UpdateOdd> {

	private static final long serialVersionUID = 3779076037925526001L;

	/**
	 * The null handled type is fine because JsonCodecModule registers this encoder under
	 * UpdateOdd.class.
	 */
	public UpdateOddEncoder() {
		this( null );
	}

	public UpdateOddEncoder( Class<UpdateOdd> t ) {
		super( t );
	}

	@Override
	public void serialize(UpdateOdd value, JsonGenerator gen, SerializerProvider
			provider) throws IOException {

		gen.writeStartObject();
		gen.writeStringField( "type", "ODD_UPDATE");
		// The key is singular but always holds an array, which is empty when the update carries no
		// records.
		gen.writeFieldName("record");
		gen.writeStartArray();		
		// A SoccerRecord element goes through SoccerRecordEncoder and a TennisRecord element
		// through TennisRecordEncoder, which omit null rate ids.
		for ( Object o : value.get() )
			gen.writeObject( o );				
		gen.writeEndArray();
		gen.writeEndObject();

	}


}
