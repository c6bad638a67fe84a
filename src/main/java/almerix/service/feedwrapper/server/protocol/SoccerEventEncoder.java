/*
 * Writes a soccer event as a JSON object with its event type, id, match id and an array of its
 * event states. The array elements are not formatted here; each state is handed back to the
 * mapper, which applies SoccerEventStateEncoder as registered in JsonCodecModule.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.soccer.SoccerEvent;
import almerix.lib.feed.soccer.SoccerEventState;

public class SoccerEventEncoder extends StdSerializer<SoccerEvent> {

	private static final long serialVersionUID = 6636432142818922441L;

	/**
	 * The null handled type is fine because the module registers this encoder under
	 * SoccerEvent.class.
	 */
	public SoccerEventEncoder() {
		this( null );
	}

	public SoccerEventEncoder( Class<SoccerEvent> t ) {
		super( t );
	}

	@Override
	public void serialize(SoccerEvent value, JsonGenerator gen, SerializerProvider
			provider) throws IOException {

		gen.writeStartObject();
		gen.writeStringField( "eventType", value.eventType().toString() );
		gen.writeStringField( "id", value.id() );		
		gen.writeStringField( "matchId", value.matchId() );
		
		gen.writeFieldName("eventStates");
		gen.writeStartArray();
		// An event with no states yields "eventStates": [].
		for ( SoccerEventState o : value.eventStates() )
		{
			// Delegating through writeObject keeps the state layout defined in one place,
			// SoccerEventStateEncoder.
			gen.writeObject( o );
		}			
		gen.writeEndArray();
				
		gen.writeEndObject();


	}

}
