/*
 * Builds the one Jackson ObjectMapper that turns outgoing sports feed messages into JSON, and
 * publishes it through Guice. Encoders for update and reset messages write a type tag and an
 * array. They pass each payload back to the generator with writeObject, which looks up the
 * serializer for the payload's runtime class in this same mapper. The sport-specific encoders
 * registered here therefore decide how each match, event, event state, odd record and time type
 * appears inside those arrays.
 */
package almerix.service.feedwrapper.server.protocol;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.inject.AbstractModule;

import almerix.lib.feed.basketball.BasketballEvent;
import almerix.lib.feed.basketball.BasketballEventState;
import almerix.lib.feed.basketball.BasketballMatch;
import almerix.lib.feed.basketball.BasketballRecord;
import almerix.lib.feed.basketball.BasketballTimeType;
import almerix.lib.feed.soccer.SoccerEvent;
import almerix.lib.feed.soccer.SoccerEventState;
import almerix.lib.feed.soccer.SoccerMatch;
import almerix.lib.feed.soccer.SoccerRecord;
import almerix.lib.feed.soccer.SoccerTimeType;
import almerix.lib.feed.tennis.TennisEvent;
import almerix.lib.feed.tennis.TennisEventState;
import almerix.lib.feed.tennis.TennisMatch;
import almerix.lib.feed.tennis.TennisRecord;
import almerix.lib.feed.tennis.TennisTimeType;
import almerix.lib.sports.client.DeleteEvent;
import almerix.lib.sports.client.DeleteMatch;
import almerix.lib.sports.client.DeleteOdd;
import almerix.lib.sports.client.InsertEvent;
import almerix.lib.sports.client.InsertMatch;
import almerix.lib.sports.client.InsertOdd;
import almerix.lib.sports.client.Reset;
import almerix.lib.sports.client.UpdateEvent;
import almerix.lib.sports.client.UpdateMatch;
import almerix.lib.sports.client.UpdateOdd;

public class JsonCodecModule extends AbstractModule
{

	/**
	 * Guice runs this while the injector is being built, so the mapper exists before any message
	 * is encoded.
	 */
	@Override
	protected void configure()
	{
		// Each serializer is keyed by the class passed to addSerializer, not by the encoder's own
		// handled type. This is why every encoder can be built with its no-argument constructor,
		// which passes a null class.
		SimpleModule module = new SimpleModule();
		
		// If one class were added twice, the later encoder would replace the earlier one for that
		// class.
		module.addSerializer( InsertMatch.class, new InsertMatchEncoder() );
		module.addSerializer( UpdateMatch.class, new UpdateMatchEncoder() );
		module.addSerializer( DeleteMatch.class, new DeleteMatchEncoder() );
		
		module.addSerializer( InsertEvent.class, new InsertEventEncoder() );
		module.addSerializer( UpdateEvent.class, new UpdateEventEncoder() );
		module.addSerializer( DeleteEvent.class, new DeleteEventEncoder() );
		
		module.addSerializer( InsertOdd.class, new InsertOddEncoder() );
		module.addSerializer( UpdateOdd.class, new UpdateOddEncoder() );
		module.addSerializer( DeleteOdd.class, new DeleteOddEncoder() );
		
		// Specific data type JSON encoders
		module.addSerializer( SoccerMatch.class, new SoccerMatchEncoder() );
		module.addSerializer( SoccerEvent.class, new SoccerEventEncoder() );
		module.addSerializer( SoccerEventState.class, new SoccerEventStateEncoder() );
		module.addSerializer( SoccerRecord.class, new SoccerRecordEncoder() );
		module.addSerializer( SoccerTimeType.class, new SoccerTimeTypeEncoder() );
		
		module.addSerializer( TennisMatch.class, new TennisMatchEncoder() );
		module.addSerializer( TennisEvent.class, new TennisEventEncoder() );
		module.addSerializer( TennisEventState.class, new TennisEventStateEncoder() );
		module.addSerializer( TennisRecord.class, new TennisRecordEncoder() );
		module.addSerializer( TennisTimeType.class, new TennisTimeTypeEncoder() );
		
		module.addSerializer( BasketballMatch.class, new BasketballMatchEncoder() );
		module.addSerializer( BasketballEvent.class, new BasketballEventEncoder() );
		module.addSerializer( BasketballEventState.class, new BasketballEventStateEncoder() );
		module.addSerializer( BasketballRecord.class, new BasketballRecordEncoder() );
		module.addSerializer( BasketballTimeType.class, new BasketballTimeTypeEncoder() );
		
		// Reset has no sport-specific payload, so its encoder writes every field itself and does
		// not delegate.
		module.addSerializer( Reset.class, new ResetEncoder() );
		
		// Registering the module attaches every encoder above to this mapper. The nested
		// writeObject calls reach the sport encoders only when the generator comes from this
		// mapper.
		ObjectMapper jsonCodec = new ObjectMapper();
		jsonCodec.registerModule( module );		
		// Binding to an instance means every injection of ObjectMapper receives this same
		// configured mapper rather than a fresh, unconfigured one.
		bind( ObjectMapper.class ).toInstance( jsonCodec );
	}

}
