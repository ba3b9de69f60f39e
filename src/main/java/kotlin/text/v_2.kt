/*
 * Parses unsigned decimal strings into UByte, UShort, UInt and ULong. c and e do the parsing and
 * return null on any invalid or overflowing input. a, b, d and f throw numberFormatError instead.
 * a and f parse through c and then reject values above their own type's maximum.
 */
@file:JvmName("v_2")

package kotlin.text

public fun String.a(): UByte {
	val int = this.c()
	// Example: "256" parses to 256u, which is above UByte.MAX_VALUE 255, so it throws; "255"
	// returns 255.
	if(int == null || int > UByte.MAX_VALUE) {
		throw numberFormatError(this)
	}
	return int.toUByte()
}

public fun String.b(): UInt {
	val int = this.c()
	if(int == null) {
		throw numberFormatError(this)
	}
	return int
}

public fun String.c(): UInt? {
	var ofs = 0
	checkRadix(10)
	var len = this.length
	if (len == 0) {
		return null
	}
	// An empty string or a lone "+" returns null. A leading "+" is skipped, and any other leading
	// character below '0', such as '-', returns null.
	val ch = this[ofs]
	if (ch < '0') {
		if (len == 1 || ch != '+') {
			return null
		}
		ofs += 1
	}
	var res = 0u
	// Limit before multiplying: a first guess, replaced by the exact UInt.MAX_VALUE / 10 once exceeded
	var max = 119304647u
	for (i in ofs..<len) {
		// Character.digit also accepts non-ASCII Unicode decimal digits.
		val dig = Character.digit(this[i].code, 10)
		if (dig < 0) return null
		if (res > max) {
			if (max != 119304647u) return null
			max = UInt.MAX_VALUE / 10u
			if (res > max) return null
		}
		res = 10u * res
		val beforeAdding = res
		res += dig.toUInt()
		// the addition wrapped around
		if (res < beforeAdding) return null
	}
	return res
}

public fun String.d(): ULong {
	val long = this.e()
	if(long == null) {
		throw numberFormatError(this)
	}
	return long
}

public fun String.e(): ULong? {
	var ofs = 0
	checkRadix(10)
	var len = this.length
	if (len == 0) {
		return null
	}
	val ch = this[ofs]
	if (ch < '0') {
		if (len == 1 || ch != '+') {
			return null
		}
		ofs += 1
	}
	var res = 0uL
	// Limit before multiplying: a first guess, replaced by the exact ULong.MAX_VALUE / 10 once exceeded
	var max = 512409557603043100uL
	for (i in ofs..<len) {
		val dig = Character.digit(this[i].code, 10)
		if (dig < 0) return null
		if (res > max) {
			if (max != 512409557603043100uL) return null
			max = ULong.MAX_VALUE / 10uL
			if (res > max) return null
		}
		res = 10uL * res
		val beforeAdding = res
		res += dig.toUInt()
		// the addition wrapped around
		if (res < beforeAdding) return null
	}
	return res
}

public fun String.f(): UShort {
	val short = this.c()
	// Values above 65535 throw even though c accepted them as UInt.
	if(short == null || short > UShort.MAX_VALUE) {
		throw numberFormatError(this)
	}
	return short.toUShort()
}
