/*
 * Writes one soccer event state as a flat JSON object. It holds the partition source, duration,
 * both sides' scores and card counts, and the segment rendered as a string.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.soccer.SoccerEventState;

public class SoccerEventStateEncoder extends StdSerializer<SoccerEventState> {

	private static final long serialVersionUID = 6636432142818922441L;

	public SoccerEventStateEncoder() {
		this( null );
	}

	public SoccerEventStateEncoder( Class<SoccerEventState> t ) {
		super( t );
	}

	@Override
	public void serialize(SoccerEventState value, JsonGenerator gen, SerializerProvider
			provider) throws IOException {

		gen.writeStartObject();
		// The source comes from the state's partition key, not from a field of the state itself.
		gen.writeStringField( "source", value.partitionKey().source() );			
		// Duration, scores and card counts are written as JSON numbers through the
		// writeNumberField overload matching each accessor's type.
		gen.writeNumberField( "duration", value.duration() );		
		gen.writeNumberField( "hostScore", value.hostScore() );
		gen.writeNumberField( "guestScore",value.guestScore() );	
		gen.writeNumberField( "hostCard",value.hostCard() );	
		gen.writeNumberField( "guestCard",value.guestCard() );	
		// The segment goes out as its toString() text, so a null segment would throw before the
		// object is closed.
		gen.writeStringField( "segment",value.segment().toString() );	
		gen.writeEndObject();
	}

}
