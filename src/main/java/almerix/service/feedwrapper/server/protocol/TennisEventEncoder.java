/*
 * Writes a tennis event as a JSON object with its event type, id, match id and an array of its
 * event states. Each state is handed back to the mapper, which applies TennisEventStateEncoder as
 * registered in JsonCodecModule, so the state layout lives in that encoder alone.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.tennis.TennisEvent;
import almerix.lib.feed.tennis.TennisEventState;

public class TennisEventEncoder extends StdSerializer<TennisEvent>{

	private static final long serialVersionUID = -5120234051270794504L;

	/**
	 * The null handled type is fine because the module registers this encoder under
	 * TennisEvent.class.
	 */
	public TennisEventEncoder() {
		this( null );
	}

	public TennisEventEncoder( Class<TennisEvent> t ) {
		super( t );
	}

	@Override
	public void serialize(TennisEvent value, JsonGenerator gen, SerializerProvider
			provider) throws IOException {

		gen.writeStartObject();
		gen.writeStringField( "eventType", value.eventType().toString() );
		gen.writeStringField( "id", value.id() );		
		gen.writeStringField( "matchId", value.matchId() );
		
		gen.writeFieldName("eventStates");
		gen.writeStartArray();
		// An event with no states yields "eventStates": [].
		for ( TennisEventState o : value.eventStates() )
		{
			// This delegation produces the nested "eventStats" arrays, since
			// TennisEventStateEncoder handles each element.
			gen.writeObject( o );
		}			
		gen.writeEndArray();
				
		gen.writeEndObject();


	}

}
