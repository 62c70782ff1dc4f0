/*
 * Observable operator that, on the first upstream error, asks a function for a fallback source and
 * subscribes the same subscriber to it, so downstream sees upstream values and then the
 * fallback's. The arbiter is handed downstream once, and each new upstream handle is swapped into
 * it, so disposing downstream cancels whichever source is current. A later error is passed
 * through, or reported as undeliverable after completion.
 */
package unnamed;

public final class ResumeOnError<T> extends UpstreamObservable<T, T> {
    public final CheckedFunction<? super Throwable, ? extends EventSource<? extends T>> resumeFunction;
    public final boolean delayErrors;

    public ResumeOnError(EventSource<T> source, CheckedFunction<? super Throwable, ? extends EventSource<? extends T>> resumeFunction,
							boolean delayErrors) {
        super(source);
		this.resumeFunction = resumeFunction;
        this.delayErrors = delayErrors;
    }
    @Override
    public void subscribeActual(EventObserver<? super T> downstream) {
        ResumeOnErrorSubscriber<T> subscriber = new ResumeOnErrorSubscriber<T>(downstream, resumeFunction, delayErrors);
        // Downstream gets the arbiter before the source is subscribed, so it holds a cancel handle
        // before any event can arrive.
        downstream.onSubscribe(subscriber.arbiter);
        source.subscribe(subscriber);
    }
    public static final class ResumeOnErrorSubscriber<T> implements EventObserver<T> {
        public final EventObserver<? super T> downstream;
        public final CheckedFunction<? super Throwable, ? extends EventSource<? extends T>> resumeFunction;
        public final boolean delayErrors;
        public final AtomicDisposable arbiter;
        public boolean completed;
        public boolean errorSeen;
        public ResumeOnErrorSubscriber(EventObserver<? super T> downstream,CheckedFunction<? super Throwable, ? extends EventSource<? extends T>> resumeFunction,boolean delayErrors){
            this.downstream = downstream;
            this.resumeFunction = resumeFunction;
            this.delayErrors = delayErrors;
            arbiter = new AtomicDisposable();
        }
		@Override
		public void onSubscribe(Disposable disposable) {
			DisposableUtil.replace(arbiter, disposable);
		}
		@Override
		public void onNext(T data){
			if(completed){
				return;
			}
			downstream.onNext(data);
		}
		@Override
		public void onError(Throwable error){
			if(!errorSeen){
				errorSeen = true;
				// With delayErrors set, throwables that are not Exceptions, such as Error
				// subclasses, skip the fallback and go straight downstream.
				if(delayErrors&&!(error instanceof Exception)){
					downstream.onError(error);
					return;
				}
				EventSource<? extends T> fallback;
				try{
					fallback = resumeFunction.apply(error);
				}catch(Throwable throwable){
					ErrorUtil.throwIfFatal(throwable);
					// A failing resume function sends the original error and its own failure
					// downstream together.
					downstream.onError(new CombinedException(error,throwable));
					return;
				}
				if (fallback == null){
					NullPointerException e = new NullPointerException("Observable is null");
					e.initCause(error);
					downstream.onError(e);
					return;
				}
				fallback.subscribe(this);
			}else if(completed){
				ErrorUtil.reportUndeliverable(error);
			}else{
				downstream.onError(error);
			}
		}
		@Override
		public void onComplete(){
			if(completed){
				return;
			}
			completed = true;
			// Setting errorSeen as well means any later error skips the fallback and, because
			// completed is set, is reported as undeliverable.
			errorSeen = true;
			downstream.onComplete();
		}
    }
}
