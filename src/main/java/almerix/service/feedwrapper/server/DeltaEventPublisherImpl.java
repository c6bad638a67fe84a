/*
 * Fans feed deltas out to subscribers through a serialized publish subject. Each feed-view
 * callback pushes its delta into the subject first and then logs the affected ids. subscribe
 * attaches a ClientSubscriber on the IO scheduler, so delivery runs off the thread that called the
 * callback. ClientSubscriberImpl creates one instance per client.
 */
package almerix.service.feedwrapper.server;

import almerix.lib.feed.api.IBetEvent;
import almerix.lib.feed.api.IBetMatch;
import almerix.lib.feed.api.IBetRecord;
import almerix.lib.feed.api.PartitionKey;
import almerix.lib.sports.client.DeleteEvent;
import almerix.lib.sports.client.DeleteMatch;
import almerix.lib.sports.client.DeleteOdd;
import almerix.lib.sports.client.InsertEvent;
import almerix.lib.sports.client.InsertMatch;
import almerix.lib.sports.client.InsertOdd;
import almerix.lib.sports.client.PushDelta;
import almerix.lib.sports.client.Reset;
import almerix.lib.sports.client.UpdateEvent;
import almerix.lib.sports.client.UpdateMatch;
import almerix.lib.sports.client.UpdateOdd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

public class DeltaEventPublisherImpl implements DeltaEventPublisher {
    /**
     * SerializedSubject serializes concurrent onNext calls so observers never see overlapping
     * emissions; a PublishSubject keeps no history, so a subscriber gets only deltas sent after it
     * subscribed.
     */
    private SerializedSubject<PushDelta<?>, PushDelta<?>> messageSubject = new SerializedSubject<>(PublishSubject.create());
    private static  Logger log = LoggerFactory.getLogger("DeltaEventPublisherImpl");

    @Override
    public void onInsertMatch(InsertMatch<IBetMatch> match) {
      	// The delta is emitted before logging, so an exception while building a log line cannot
      	// stop delivery.
      	send(match);
    	match.get().stream().forEach(m -> log.trace("INSERT_MATCH " + m.id()));
    }

    @Override
    public void onUpdateMatch(UpdateMatch<IBetMatch> match) {
    	send(match);
    	match.get().stream().forEach(m -> log.trace("UPDATE_MATCH " + m.id()));
    }

    @Override
    public void onDeleteMatch(DeleteMatch<IBetMatch> match) {
     	send(match);
    	match.get().stream().forEach(m -> log.trace("DELETE_MATCH " + m.id()));
    }

    @Override
    public void onInsertEvent(InsertEvent<IBetEvent> event) {
     	send(event);
    	// Event log lines add the source taken from each event's partition key.
    	event.get().stream().forEach(m -> log.trace("INSERT_EVENT " + m.id() + "_" + m.eventState().partitionKey().source()));
    }

    @Override
    public void onUpdateEvent(UpdateEvent<IBetEvent> event) {
    	send(event);
    	event.get().stream().forEach(m -> log.trace("UPDATE_EVENT " + m.id() + "_" + m.eventState().partitionKey().source()));
    }

    @Override
    public void onDeleteEvent(DeleteEvent<IBetEvent> event) {
    	send(event);
    	event.get().stream().forEach(m -> log.trace("DELETE_EVENT " + m.id() + "_" + m.eventState().partitionKey().source()));
    }

    @Override
    public void onInsertOdd(InsertOdd<IBetRecord> record) {
    	send(record);
    	// The sport type is found by resolving the odd's match and then its event in
    	// record.after(); insert and update odds log at debug level, while deletes and all other
    	// deltas log at trace.
    	record.get().stream().forEach(m -> log.debug("INSERT_ODD " + m.id() + "_" + m.source() + "_" + record.after().match(m.matchId()).event(m.eventId()).eventState().partitionKey().sportType() + "_" + m.rateIds()));
    }

    @Override
    public void onUpdateOdd(UpdateOdd<IBetRecord> record) {
    	send(record);
    	record.get().stream().forEach(m -> log.debug("UPDATE_ODD " + m.id() + "_" + m.source() + "_" + record.after().match(m.matchId()).event(m.eventId()).eventState().partitionKey().sportType() + "_" + m.rateIds()));
    }

    @Override
    public void onDeleteOdd(DeleteOdd<IBetRecord> record) {
    	send(record);
    	record.get().stream().forEach(m -> log.trace("DELETE_ODD " + m.id() + "_" + m.source() + "_" + record.after().match(m.matchId()).event(m.eventId()).eventState().partitionKey().sportType()));
    }

    @Override
    public void onReset(Reset resetKeys) {
    	send(resetKeys);
    	// Each reset entry is cast to PartitionKey to log its source, odd type and sport type.
    	resetKeys.get().stream().forEach(m -> log.trace("RESET " + ((PartitionKey) m).source() + "_" + ((PartitionKey) m).oddType() + "_" + ((PartitionKey) m).sportType()));
    }

    @Override
    public Subscription subscribe(ClientSubscriber handler) {
        // observeOn(Schedulers.io()) hands each delta to the handler on an IO thread, so a slow
        // client send does not hold up the thread that calls send.
        return messageSubject
                .observeOn(Schedulers.io())
                .subscribe(handler);
    }

    @Override
    public void unsubscribe(Subscription subscription) {
        subscription.unsubscribe();
    }

    private void send(PushDelta<?> message) {
        messageSubject.onNext(message);
    }

}
