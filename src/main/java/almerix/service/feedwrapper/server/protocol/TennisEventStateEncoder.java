/*
 * Writes one tennis event state as a JSON object. It holds the partition source, the advantage
 * flag and point type taken from the first player's stats, and an "eventStats" array with one
 * object per player. Any stat equal to -1 is left out, so the objects carry only known values and
 * the array may be empty.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.tennis.TennisEventState;

public class TennisEventStateEncoder extends StdSerializer<TennisEventState>{

	private static final long serialVersionUID = -5120234051270794504L;

	public TennisEventStateEncoder() {
		this( null );
	}

	public TennisEventStateEncoder( Class<TennisEventState> t ) {
		super( t );
	}

	@Override
	public void serialize(TennisEventState value, JsonGenerator gen, SerializerProvider provider) throws IOException {

		gen.writeStartObject();
		gen.writeStringField( "source", value.partitionKey().source() );	
		// isADV and currentPointType come only from the stats at index 0, not from both players.
		gen.writeBooleanField("isADV", value.statsOf(0).getAv() );
		gen.writeStringField("currentPointType", value.statsOf(0).getScoreType().toString());
		gen.writeFieldName("eventStats");
		// The array is always written, and it stays empty when the condition below fails.
		gen.writeStartArray();
		// Per-player stats are only written when the first player's current point is known
		if(value.statsOf(0).getCurrentPointWon() != -1){
			// Exactly two players are written: index 0 becomes the "p1" prefix and index 1 becomes
			// "p2".
			for(int i = 0; i < 2; i++){
				gen.writeStartObject();
				// Each field is skipped on -1, so a player whose stats are all -1 yields an empty
				// object {}.
				if(value.statsOf(i).getCurrentPointWon() != -1)
					gen.writeNumberField("p" + (i+1) + "CurrentPoint", value.statsOf(i).getCurrentPointWon());
				if(value.statsOf(i).getCurrentSetWon() != -1)
					gen.writeNumberField("p" + (i+1) + "CurrentSetWon", value.statsOf(i).getCurrentSetWon());
				// Sets run from 1 to 5, and getGameWon(x) reads slot x - 1 of its array. For
				// example, player index 1 with 4 games in set 3 writes "p2TotalGamesWoninS3": 4.
				for(int x = 1; x <= 5; x++){
					if(value.statsOf(i).getGameWon(x) != -1)
						gen.writeNumberField("p" + (i+1) + "TotalGamesWoninS" + x, value.statsOf(i).getGameWon(x));
				}
				gen.writeEndObject();
			}
		}
		gen.writeEndArray();
		gen.writeEndObject();
	}

}
