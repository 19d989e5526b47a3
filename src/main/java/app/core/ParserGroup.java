/*
 * Runs a sequence of child Parsers as one unit, both for parsing and for printing. A required
 * group stops at the first negative position and returns it. An optional group parses into a copy
 * of the current ParseState pushed onto the context's stack. If all children succeed, the copy
 * replaces the original; if any child fails, the copy is discarded and the group matches nothing.
 */
package app.core;

import java.util.ArrayList;

public final class ParserGroup implements Parser {

	public final Parser[] children;

	public final boolean optional;

	public ParserGroup(final ArrayList<Parser> _parsers, final boolean isOptional) {
		this((Parser[]) _parsers.toArray(new Parser[_parsers.size()]), isOptional);
	}

	public ParserGroup(final Parser[] childrenArr, final boolean isOptional) {
		this.children = childrenArr;
		this.optional = isOptional;
	}

	@Override
	public int parse(final ParseContext context, final CharSequence data, final int pos) {
		final ArrayList<ParseState> stateStack;
		final boolean isOptional;
		int tmpPos;

		stateStack = context.statesStack;
		isOptional = this.optional;

		if (isOptional) {
			// Parse into a copy of the current state so a failure can be rolled back
			final ParseState current = context.currentState();
			final ParseState copy = new ParseState(current.parent);

			copy.chronology = current.chronology;
			copy.zone = current.zone;
			copy.fieldValues.putAll(current.fieldValues);
			copy.leapSecond = current.leapSecond;

			stateStack.add(copy);

			tmpPos = pos;

			for (final Parser _this : this.children) {
				tmpPos = _this.parse(context, data, tmpPos);

				if (tmpPos < 0) {
					// On failure, popping the copy restores the earlier state, and returning the
					// starting pos makes the optional group succeed with zero width.
					stateStack.remove(stateStack.size() - 1);

					return pos;
				}
			}

			// Removing the entry below the copy drops the original state, so the copy with the
			// parsed fields becomes the current state.
			stateStack.remove(stateStack.size() - 2);
		} else {
			tmpPos = pos;

			for (final Parser _this : this.children) {
				tmpPos = _this.parse(context, data, tmpPos);

				if (tmpPos < 0)
					return tmpPos;
			}
		}

		return tmpPos;
	}

	@Override
	public boolean print(final PrintContext context, final StringBuilder data) {
		final boolean optional;
		
		final int initialLength = data.length();

		// The depth is raised only for optional groups, and the finally block lowers it again even
		// if a child throws.
		if (optional = this.optional)
			context.optionalGroupDepth++;

		try {
			for (final Parser _this : this.children) {
				// The group reports true even when a child fails, so the caller keeps printing
				// after the truncated output.
				if (!_this.print(context, data)) {
					// Discard the partial output of this group
					data.setLength(initialLength);

					return true;
				}
			}
		} finally {
			if (optional)
				context.optionalGroupDepth--;
		}

		return true;
	}

	@Override
	public String toString() {
		final StringBuilder s = new StringBuilder();

		if (this.children != null) {
			final boolean o = this.optional;
			
			// Square brackets mark an optional group and parentheses a required one.
			s.append(o ? "[" : "(");

			for (final Parser i : this.children)
				s.append(i);

			s.append(o ? "]" : ")");
		}

		return s.toString();
	}
}
