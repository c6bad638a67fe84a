/*
 * Writes an event update message as a JSON object tagged "EVENT_UPDATE" with an "event" array.
 * Each element of the update is passed to the mapper, whose registered encoders format it by its
 * runtime class.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.sports.client.UpdateEvent;

public class UpdateEventEncoder extends StdSerializer<UpdateEvent> {

	private static final long serialVersionUID = 5495155757193391559L;

	/**
	 * The null handled type is fine because JsonCodecModule registers this encoder under
	 * UpdateEvent.class.
	 */
	public UpdateEventEncoder() {
		this( null );
	}

	public UpdateEventEncoder( Class<UpdateEvent> t ) {
		super( t );
	}

	@Override
	public void serialize(UpdateEvent value, JsonGenerator gen, SerializerProvider
			provider) throws IOException {

		gen.writeStartObject();
		gen.writeStringField( "type", "EVENT_UPDATE");
		// The key is singular but always holds an array, which is empty when the update carries no
		// events.
		gen.writeFieldName("event");
		gen.writeStartArray();		
		for ( Object o : value.get() )
		{
			// A SoccerEvent element goes through SoccerEventEncoder and a TennisEvent element
			// through TennisEventEncoder. A type with no registered encoder gets Jackson's default
			// serialization.
			gen.writeObject(o);			
		}
		gen.writeEndArray();
		gen.writeEndObject();
	}


}
