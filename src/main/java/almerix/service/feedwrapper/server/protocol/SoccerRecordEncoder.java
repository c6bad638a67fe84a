/*
 * Writes a soccer odd record as one flat JSON object. It holds the record's source, match and
 * event ids, its numeric id, and several typed attributes rendered as text. Then come the pivot
 * value, bias and type, the swapped flag and the three rates. The per-rate ids are added only when
 * present.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.soccer.SoccerRecord;

public class SoccerRecordEncoder extends StdSerializer< SoccerRecord > {


	private static final long serialVersionUID = 6636432142818922441L;

	/**
	 * The null handled type is fine because JsonCodecModule registers this encoder under
	 * SoccerRecord.class.
	 */
	public SoccerRecordEncoder() {
		this( null );
	}

	public SoccerRecordEncoder( Class< SoccerRecord> t ) {
		super( t );
	}

	@Override
	public void serialize( SoccerRecord value, JsonGenerator gen, SerializerProvider provider ) throws IOException {
		gen.writeStartObject();
		gen.writeStringField( "source", value.source() );
		gen.writeStringField( "matchId", value.matchId() );	
		gen.writeStringField( "eventId", value.eventId() );	
		gen.writeNumberField( "id", value.id() );	
		// The odd type, odd format and lbType are written with toString(), so a null in any of
		// them would throw partway through the object.
		gen.writeStringField( "oddType", value.oddType().toString() );	
		gen.writeStringField( "oddFormat", value.oddFormat().toString() );	
		gen.writeStringField( "lbType", value.lbType().toString() );	
		// Calling toString() first means the mapper receives a plain String, so the time type is
		// written as text here. The result matches what SoccerTimeTypeEncoder would write.
		// TennisRecordEncoder passes the object itself instead.
		gen.writeObjectField( "timeType", value.timeType().toString() );	
		gen.writeNumberField( "pivotValue", value.pivotValue() );	
		gen.writeStringField( "pivotBias", value.pivotBias().toString() );
		gen.writeStringField( "pivotType", value.pivotType().toString() );
		gen.writeBooleanField( "isSwapped", value.isSwapped() ); 
		// The rates are always written as numbers, even when their ids below are left out.
		gen.writeNumberField( "rateOver", value.rateOver() );	
		gen.writeNumberField( "rateUnder", value.rateUnder() );	
		gen.writeNumberField( "rateEqual", value.rateEqual() );
		// A null rate id leaves its field out entirely rather than writing JSON null. Readers must
		// treat a missing key as "no id". For example, a record with only rateOverId set ends with
		// "rateOverId" and has neither "rateUnderId" nor "rateEqualId".
		if ( value.rateOverId() != null )
			gen.writeStringField( "rateOverId", value.rateOverId() );
		if ( value.rateUnderId() != null )
			gen.writeStringField( "rateUnderId", value.rateUnderId() );
		if ( value.rateEqualId() != null )
			gen.writeStringField( "rateEqualId", value.rateEqualId() );
		gen.writeEndObject();
	}

}
