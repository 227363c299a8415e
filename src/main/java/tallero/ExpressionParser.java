package tallero;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Parses rule expressions applied to filters.
 * <p/>
 * An expression looks like:
 * (NAME == A) or (NAME == B) or ((NAME != A) and (NAME != B))
 */
public class ExpressionParser {
	private static final String AND_OP = "and";

    private static final String OR_OP = "or";
    

	/**
	 * Builds a group node from the expression passed in.
	 * <p/>
	 * Each group node can be either a condition, an AND-ed group, or an OR-ed group.
	 * OR-ed and AND-ed groups can hold sub-groups or conditions, so they are implemented as a
	 * composite using this function.
	 * <p/>
	 * A filter expression is represented as a tree, with each OR-ed group as the parent and
	 * each AND-ed group as a child. The parentheses in an expression determine the nesting.
	 */
	public static GroupNode parse(String expression) {
		// OR binds loosest, so the expression is split on top-level " or " first; each piece then
		// becomes a child of an OR node.
		Vector groups = splitOr(expression);
		// is this just a single group?
		if (groups.size() == 1) {
			// yes, just a single group
			Vector conditions = splitAnd(groups.firstElement().toString());
			if (conditions.size() == 1) {
				// yes, just a single condition
				expression = conditions.firstElement().toString();
				// A single condition still wrapped in parentheses is unwrapped and parsed again,
				// so "((A and B))" reaches its inner operators. Only the outer pair is checked, so
				// "(A) x (B)" would also be stripped wrongly.
				if (expression.startsWith("(") && expression.endsWith(")")) {
					return parse(expression.substring(1, expression.length() - 1));
				}
				// A leaf: the remaining text is handed to GroupNode unparsed.
				return new GroupNode(expression);
			} else {
				ConditionGroup rule = new ConditionGroup();
				// Two or more top-level " and " pieces give a match-all group, one child per
				// piece.
				rule.setMatchAll(true);
				Enumeration e = conditions.elements();
				while (e.hasMoreElements()) {
					rule.addChild(parse(e.nextElement().toString()));
				}
				return new GroupNode(rule);
			}
		}

		// if we're here, then we have at least two OR groups
		ConditionGroup rule = new ConditionGroup();
		// Match-any group: any one OR branch passing is enough.
		rule.setMatchAll(false);
		Enumeration e = groups.elements();
		while (e.hasMoreElements()) {
			rule.addChild(parse(e.nextElement().toString()));
		}
		return new GroupNode(rule);
	}

    private static Vector splitOr(String s) {
        Vector v = new Vector();
      
        // The operator needs a space on each side, so names that contain "or" (like "ORDER") are
        // not split.
        String q = " " + OR_OP + " ";
        int n = q.length();
        int prev = 0;

        // Fast path: with no " or " anywhere, the whole string is one group, parentheses included.
        if (s.indexOf(q) == -1) {
        	v.add(s);
        	return v;
        }
        
        while (prev != -1) {
            int a = prev;
            prev = indexOfOutside(q, s, prev);
            String temp;
            if (prev == -1) {
                temp = s.substring(a, s.length()).trim();
            } else {
                temp = s.substring(a, prev).trim();
            }
            // Empty pieces, such as from a leading operator, are dropped, so the vector can have
            // fewer entries than separators plus one.
            if (temp.length() > 0) {
                v.add(temp);
            }
            if (prev != -1) {
            	// Skip past the separator so the next search starts after it.
            	prev += n;
            }
        }
        return v;
    }

    private static Vector splitAnd(String s) {
        Vector v = new Vector();
        
        // The separator is " and ", five characters, matching q below.
        int n = (" " + AND_OP + " ").length();
        String q = " and ";
        int prev = 0;

        if (s.indexOf(q) == -1) {
        	v.add(s);
        	return v;
        }
        
        while (prev != -1) {
            int a = prev;
            prev = indexOfOutside(q, s, prev);
            String temp;
            if (prev == -1) {
                temp = s.substring(a, s.length()).trim();
            } else {
                temp = s.substring(a, prev).trim();
            }
            if (temp.length() > 0) {
                v.add(temp);
            }
            if (prev != -1) {
            	prev += n;
            }
        }
        return v;
    }

    // finds the next occurrence of the operator that is not inside parentheses
    private static int indexOfOutside(String find, String s, int startIndex) {
        // Matching is case-sensitive, so " AND " or " OR " is not treated as an operator.
        int plain = s.indexOf(find, startIndex);
        int paren = s.indexOf('(', startIndex);
        // An opening paren before the next match means that match may be inside a group, so the
        // search restarts after the matching close paren.
        if (paren != -1 && paren < plain) {
            int endParen = findCloseParen(s, paren + 1);
            // Unbalanced parentheses: no operator is reported, so the rest stays one piece.
            if (endParen == -1) {
                return -1;
            }
            return indexOfOutside(find, s, endParen + 1);
        }
        return plain;
    }

    private static int findCloseParen(String s, int startIndex) {
        // The caller starts just past an opening paren, so depth begins at 1; the first index
        // where depth drops to 0 is the match.
        int depth = 1;
        int len = s.length();
        for (int i = startIndex; i < len; i++) {
            if (s.charAt(i) == '(') {
                depth++;
            } else if (s.charAt(i) == ')') {
                depth--;
            }
            if (depth == 0) {
                return i;
            }
        }
        return -1;
    }
}
