// Stand-in for DataFixerUpper's Codec: only the unit codec the mod passes on.
package com.mojang.serialization;

public interface Codec<A> {
	A defaultValue();

	static <A> Codec<A> unit(A value) {
		return () -> value;
	}
}
