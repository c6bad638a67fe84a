// Stand-in for the maker's sports feed library, which no registry serves (see README).
package almerix.lib.sports.client;

public interface DeltaEventHandler<M, E, R> {
    void onInsertMatch(InsertMatch<M> match);

    void onUpdateMatch(UpdateMatch<M> match);

    void onDeleteMatch(DeleteMatch<M> match);

    void onInsertEvent(InsertEvent<E> event);

    void onUpdateEvent(UpdateEvent<E> event);

    void onDeleteEvent(DeleteEvent<E> event);

    void onInsertOdd(InsertOdd<R> record);

    void onUpdateOdd(UpdateOdd<R> record);

    void onDeleteOdd(DeleteOdd<R> record);

    void onReset(Reset reset);
}
