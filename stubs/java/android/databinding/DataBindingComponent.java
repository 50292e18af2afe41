// Stand-in for the android.databinding runtime (data-binding library, normally generated per app):
// the component handed to bindings. The app's layouts use no binding adapters, so it is empty.
package android.databinding;

public interface DataBindingComponent {
}
