/*
 * Keeps records in insertion order and finds the first one whose kind, or kind and minor value,
 * passes a test, returning null when none does.
 */
package com.syderix.encoding.data;

import java.util.ArrayList;

public class RecordList {

	// Fields

	private ArrayList records;

	// Constructors

	public RecordList() {
		records = new ArrayList();
	}

	// Methods

	public Record findByKind(int kind) {
		for (int n = 0; n < records.size(); n++) {
			Record r = (Record) records.get(n);
			if (r.getKind() == kind) {
				return r;
			}
		}
		return null;
	}

	public void clear() {
		records.clear();
	}

	public void add(int kind, int major, int minor) {
		Record r = new Record(kind, major, minor);
		// Duplicate kinds are kept, but each finder returns only the earliest one.
		records.add(r);
	}

	public Record findSpecial() {
		for (int n = 0; n < records.size(); n++) {
			Record r = (Record) records.get(n);
			// Any of three kinds matches; insertion order, not kind, decides which is returned.
			if ((r.getKind() == Tokenizer.opMd6Reserve) || (r.getKind() == Tokenizer.opMd5Skip)
					|| (r.getKind() == Tokenizer.opMd6Skip))
				return r;
		}
		return null;
	}

	public Record findBySubKind(int subKind) {
		for (int n = 0; n < records.size(); n++) {
			Record r = (Record) records.get(n);
			// A matching minor under any other kind is skipped.
			if ((r.getKind() == Tokenizer.charCodeSeven) && (r.getMinor() == subKind)) {
				return r;
			}
		}
		return null;
	}

	public Record findTypeA() {
		for (int n = 0; n < records.size(); n++) {
			Record r = (Record) records.get(n);
			if (r.getKind() == Tokenizer.opExtended0) {
				return r;
			}
		}
		return null;
	}

	public Record findTypeB() {
		for (int n = 0; n < records.size(); n++) {
			Record r = (Record) records.get(n);
			if (r.getKind() == Tokenizer.opExtended1) {
				return r;
			}
		}
		return null;
	}
}
