/*
 * Writes a tennis match as one flat JSON object. It holds the sport type as text, the id, the
 * league under the key "competition", both players' names and the start time as a number.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.tennis.TennisMatch;

public class TennisMatchEncoder  extends StdSerializer<TennisMatch>{

	private static final long serialVersionUID = -5120234051270794504L;

	/**
	 * The null handled type is fine because JsonCodecModule registers this encoder under
	 * TennisMatch.class.
	 */
	public TennisMatchEncoder() {
		this( null );
	}

	public TennisMatchEncoder( Class<TennisMatch> t ) {
		super( t );
	}

	@Override
	public void serialize(TennisMatch value, JsonGenerator gen, SerializerProvider provider) throws IOException {

		gen.writeStartObject();
		gen.writeStringField( "sportType", value.sportType().toString() );
		gen.writeStringField( "id", value.id() );		
		// The league value is sent under "competition", while SoccerMatchEncoder uses "league", so
		// readers must pick the key by sport type.
		gen.writeStringField( "competition", value.league() );
		gen.writeStringField( "playerOne", value.playerOne() );
		gen.writeStringField( "playerTwo", value.playerTwo() );	
		// The start time is written as a raw JSON number.
		gen.writeNumberField( "startTime", value.startTime() );
		gen.writeEndObject();
	}

}
