/*
 * Jackson serializer that writes a BasketballEventState as a JSON object with source, segment,
 * duration and hasQuarterScore, plus an eventStats array holding one object per team with period
 * points and total points. Keys are built from the team position and the period, so team index 0
 * gives "team1..." keys and index 1 gives "team2..." keys.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.basketball.BasketballEventState;
import almerix.lib.feed.basketball.BasketballStats;

public class BasketballEventStateEncoder  extends StdSerializer<BasketballEventState> {

  private static final long serialVersionUID = 3276958449322103017L;

  public BasketballEventStateEncoder(){
    this(null);
  }

  public BasketballEventStateEncoder(Class<BasketballEventState> type) {
    super(type);
  }

  @Override
  public void serialize(BasketballEventState value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {

    gen.writeStartObject();
    gen.writeStringField("source", value.partitionKey().source());
    gen.writeStringField("segment", value.segment().toString());
    gen.writeNumberField("duration", value.duration());
    // The top-level hasQuarterScore reflects only the first team's stats, while each team object
    // below chooses quarters or halves from its own stats.
    gen.writeBooleanField("hasQuarterScore", value.statsOf(0).hasQuarterScore());

    gen.writeFieldName("eventStats");
    gen.writeStartArray();

    // A first-team total of -1 leaves eventStats empty. Otherwise both teams are always written,
    // and only the first team's total is checked.
    if (value.statsOf(0).getTotalScore() != -1){
      for (int i = 0; i < 2; i++) {
        gen.writeStartObject();
        if (value.statsOf(i).hasQuarterScore()) {
          // Quarters 1 to 4 are written, and quarter 5 as overtime; a quarter score of -1 is
          // left out.
          for (int x = 1; x < 6; x++) {
            if (x != 5) {
              if (value.statsOf(i).getQuarterScore(x) != -1) {
                gen.writeNumberField("team" + (i + 1) + "Q" + x + "Points",
                    value.statsOf(i).getQuarterScore(x));
              }
            } else if (value.statsOf(i).getQuarterScore(x) != -1) {
                gen.writeNumberField("team" + (i + 1) + "OtPoints",
                    value.statsOf(i).getQuarterScore(x));

            }
          }
        } else {
          // Halves 1 and 2 are written, and half 3 as overtime; a half score of -1 is left
          // out.
          for (int x = 1; x < 4; x++) {
            if (x != 3) {
              if (value.statsOf(i).getHalfScore(x) != -1) {
                gen.writeNumberField("team" + (i + 1) + "H" + x + "Points",
                    value.statsOf(i).getHalfScore(x));
              }
            } else if (value.statsOf(i).getHalfScore(x) != -1) {
                gen.writeNumberField("team" + (i + 1) + "OtPoints",
                    value.statsOf(i).getHalfScore(x));

            }
          }
        }
        // FtPoints is written for each team even when that team's total is -1. Example: quarters
        // 20, 18, -1, -1, overtime -1 and total 38 at index 1 give
        // {"team2Q1Points":20,"team2Q2Points":18,"team2FtPoints":38}.
        gen.writeNumberField("team" + (i + 1) + "FtPoints", value.statsOf(i).getTotalScore());
        gen.writeEndObject();
      }
    }
    gen.writeEndArray();

    gen.writeEndObject();
  }




}
