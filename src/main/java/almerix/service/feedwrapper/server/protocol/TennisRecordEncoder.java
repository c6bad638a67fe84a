/*
 * Writes a tennis odd record as one JSON object. It holds the record's source, match and event
 * ids, its numeric id, and several typed attributes rendered as text. Then come a nested time type
 * object, the pivot fields, the swapped flag and the three rates. The per-rate ids are added only
 * when present.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import almerix.lib.feed.tennis.TennisRecord;

public class TennisRecordEncoder extends StdSerializer< TennisRecord > {


	private static final long serialVersionUID = -5120234051270794504L;

	/**
	 * The null handled type is fine because JsonCodecModule registers this encoder under
	 * TennisRecord.class.
	 */
	public TennisRecordEncoder() {
		this( null );
	}

	public TennisRecordEncoder( Class< TennisRecord > t ) {
		super( t );
	}

	@Override
	public void serialize( TennisRecord value, JsonGenerator gen, SerializerProvider provider ) throws IOException {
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
		// Passing the object itself, rather than its toString(), lets the mapper apply
		// TennisTimeTypeEncoder, which produces a nested object such as
		// {"match":1,"set":2,"game":3}. Soccer records write a plain string here instead.
		gen.writeObjectField( "timeType", value.timeType() );	
		gen.writeNumberField( "pivotValue", value.pivotValue() );	
		gen.writeStringField( "pivotBias", value.pivotBias().toString() );
		gen.writeStringField( "pivotType", value.pivotType().toString() );
		gen.writeBooleanField( "isSwapped", value.isSwapped() ); 
		// The rates are always written as numbers, even when their ids below are left out.
		gen.writeNumberField( "rateOver", value.rateOver() );	
		gen.writeNumberField( "rateUnder", value.rateUnder() );	
		gen.writeNumberField( "rateEqual", value.rateEqual() );
		// A null rate id leaves its field out entirely rather than writing JSON null, so readers
		// must treat a missing key as "no id".
		if ( value.rateOverId() != null )
			gen.writeStringField( "rateOverId", value.rateOverId() );
		if ( value.rateUnderId() != null )
			gen.writeStringField( "rateUnderId", value.rateUnderId() );
		if ( value.rateEqualId() != null )
			gen.writeStringField( "rateEqualId", value.rateEqualId() );
		gen.writeEndObject();
	}

}
