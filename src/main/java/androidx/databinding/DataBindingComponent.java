package androidx.databinding;

/**
 * The binding component of this app. The data-binding compiler normally generates this interface
 * (one getter per class that holds instance binding adapters); the app has no such adapters, so it
 * is empty. DataBindingUtil and ViewDataBinding of databinding-runtime refer to it.
 */
public interface DataBindingComponent {
}
