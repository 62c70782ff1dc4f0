/*
 * Wraps a swappable Disposable in an atomic reference; the disposed check and disposal itself are
 * delegated to DisposableUtil, which acts on the held value.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable{
	public final static long serialVersionUID = -754898800686245608L;
	public AtomicDisposable(Disposable disposable){
		this.lazySet(disposable);
	}
	public AtomicDisposable(){}
	@Override
	public boolean isDisposed(){
		return DisposableUtil.isDisposed(this.get());
	}
	@Override
	public void dispose(){
		DisposableUtil.dispose(this);
	}
}
