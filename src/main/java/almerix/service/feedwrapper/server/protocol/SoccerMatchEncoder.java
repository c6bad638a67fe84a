/*
 * Writes a soccer match as one flat JSON object. It holds the sport type as text, the id, league,
 * host and guest names, and the start time as a number.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.soccer.SoccerMatch;

public class SoccerMatchEncoder extends StdSerializer<SoccerMatch> {

	private static final long serialVersionUID = 6636432142818922441L;

	/**
	 * The null handled type is fine because JsonCodecModule registers this encoder under
	 * SoccerMatch.class.
	 */
	public SoccerMatchEncoder() {
		this( null );
	}

	public SoccerMatchEncoder( Class<SoccerMatch> t ) {
		super( t );
	}

	@Override
	public void serialize(SoccerMatch value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		gen.writeStartObject();
		// The sport type is written as its toString() text, so a null value would throw here.
		gen.writeStringField( "sportType", value.sportType().toString() );
		gen.writeStringField( "id", value.id() );
		gen.writeStringField( "league", value.league() );		
		gen.writeStringField( "host", value.host() );
		gen.writeStringField( "guest", value.guest() );	
		// The start time is a JSON number, not a formatted date, so readers must interpret the raw
		// value themselves.
		gen.writeNumberField( "startTime", value.startTime() );	
		gen.writeEndObject();
	}
}
