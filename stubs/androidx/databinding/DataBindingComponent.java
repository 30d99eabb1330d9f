/*
 * Stands in for the data binding runtime (androidx.databinding:databinding-runtime), which no
 * registry here serves. The real interface is generated with a getter per adapter class that has
 * instance binding adapters; this app's layouts use only static ones, so it has none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
