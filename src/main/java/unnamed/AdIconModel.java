package unnamed;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

/** The home page's ad icon: null while there is none to show. */
public final class AdIconModel {

    public static final AdIconModel INSTANCE = new AdIconModel();

    public final MutableLiveData<Drawable> adIcon = new MutableLiveData<>();

    private AdIconModel() {
    }
}
