package androidx.databinding;

/**
 * The app's binding component: the data-binding compiler generates it with one getter per binding
 * adapter class; the app's layouts use no such adapters, so it has none.
 */
public interface DataBindingComponent {
}
