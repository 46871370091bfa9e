// Stand-in for a platform interface that Android 8 removed and ACRA 4.9.2 still uses to filter the lines it reads.
package com.android.internal.util;

public interface Predicate<T> {
	boolean apply(T t);
}
