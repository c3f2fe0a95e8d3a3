package tr.edu.melvetix.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus. Subscribers get each object on the thread that sends it, and only the
 * objects sent after they subscribe.
 */
public class RxBus {

    private static final RxBus _default = new RxBus();

    private final Subject<Object, Object> _bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return _default;
    }

    public void send(Object o) {
        _bus.onNext(o);
    }

    public Observable<Object> toObserverable() {
        return _bus;
    }
}
