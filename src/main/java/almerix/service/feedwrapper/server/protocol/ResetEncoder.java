/*
 * Writes a Reset message as a JSON object tagged "RESET". It lists each partition it covers as an
 * object with source, odd type and sport type strings, and delegates nothing to other encoders.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.api.PartitionKey;
import almerix.lib.sports.client.Reset;

public class ResetEncoder extends StdSerializer<Reset>  {

	/**
	 * Passes a null handled type; JsonCodecModule supplies the class when it registers this
	 * encoder.
	 */
	public ResetEncoder() {
		this( null );
	}

	public ResetEncoder( Class<Reset> t ) {
		super( t );
	}

	@Override
	public void serialize(Reset value, JsonGenerator gen, SerializerProvider provider) throws IOException  {
		gen.writeStartObject();
		gen.writeStringField( "type", "RESET");
		gen.writeFieldName("partitions");
		gen.writeStartArray();
		// Each element is cast to PartitionKey, so any other element type fails with a
		// ClassCastException. An empty collection yields "partitions": [].
		for ( Object o : value.get() )
		{
			gen.writeStartObject();
			// The three parts are written with toString(), so a null part would throw before the
			// object is closed.
			gen.writeStringField( "source", ((PartitionKey) o).source().toString() );
			gen.writeStringField( "oddType", ((PartitionKey) o).oddType().toString() );			
			gen.writeStringField( "sportType", ((PartitionKey) o).sportType().toString() );			
			gen.writeEndObject();
		}
		gen.writeEndArray();
		gen.writeEndObject();
	}

}
