import java.util.Stack;
import java.util.Vector;

/**
 * Parses an equation string and constructs an expression tree based on prefix
 * notation, which maintains the correct order of evaluation by default, regardless
 * of parenthesis.
 */
public final class EquationParser
{
	/**
	 * LEFT and RIGHT are the only values operatorAssociativeness returns; "^" is the only RIGHT
	 * operator.
	 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;

	/**
	 * Converts an equation string into an expression tree
	 */
	public static Vector getExpressionTree( String str )
	{
		// Returns null when any symbol is invalid, prefix conversion fails, or symbols are left
		// over once one tree has been built.
		Vector expr_tree = null;
		Stack stack = null;
		String[] tokens = cleanupEquation( str );

		if ( tokens != null )
		{
			String[] prefix_tokens = convertToPrefix( tokens );

			// The stack is filled from the end so that the first prefix token ends up on top and
			// is popped first.
			if ( prefix_tokens != null )
			{
				// create a stack
				stack = new Stack();
				// push tokens on the stack in reverse order
				for ( int i=prefix_tokens.length-1; i>=0; i-- )
					stack.push( prefix_tokens[i] );
				// create tree
				expr_tree = buildExpressionTree( stack );
				// Element 0 is the leftover stack. Input "A B" gives prefix "A B"; the tree uses A
				// and leaves B, so the result is null.
				if ( expr_tree != null )
				{
					// get the stack that's now in element 0
					stack = (Stack) expr_tree.elementAt( 0 );
					// remove the stack from the vector
					expr_tree.removeElementAt( 0 );
					// make sure the stack is empty (or else something went wrong)
					if ( !stack.empty() )
						expr_tree = null;
				}
			}
		}

		return expr_tree;
	}
	/**
	 * Returns the number of unique variables in the equation string
	 *  i.e. Numbers are not variables
	 *  i.e. Two A's equals 1 variable
	 */
	public static int getNumberOfUniqueVariables( String str )
	{
		// cleanupEquation returns null when any symbol is invalid, so this expects a valid
		// equation. Input is upper-cased first, so "A+a*2" counts one variable.
		String[] tokens = cleanupEquation( str );
		Vector tokens_vector = new Vector();

		for ( int i=0; i<tokens.length; i++ )
		{
			if ( isVariable( tokens[i] ) && !tokens_vector.contains( tokens[i] ) )
				tokens_vector.add( tokens[i] );
		}

		return tokens_vector.size();
	}
	/**
	 * Standardizes the equation format and breaks the equation string
	 * up into individual components called "tokens".  Each token represents
	 * one of the following:
	 *        operand (number or variable)
	 *        operator
	 *        function
	 *        parenthesis
	 *
	 * All tokens are collectively stored in a String array.
	 */
	private static String[] cleanupEquation( String equation_string )
	{
		// convert to upper case.  Even though it may have already been converted,
		// we want to make *sure* we're dealing with upper case!
		String upper_case_string = equation_string.toUpperCase();

		// build the complete equation string, with all functions -- i.e. ABS, LOG,
		// LN, EXP, etc. -- replaced by single-character symbols so that they survive
		// the character-by-character tokenizing below, and with all different types
		// of delimiters converted to parentheses.
		String cleaned_string = "(" + upper_case_string + ")";
		// The outer parentheses put a "(" before a leading "-" so it becomes NEG. They also leave
		// a ")" at the bottom of the stack in convertToPrefix. Function names are matched as plain
		// substrings anywhere in the string.
		cleaned_string = cleaned_string.replace( "ABS", "?" );
		cleaned_string = cleaned_string.replace( "SQRT", "@" );
		cleaned_string = cleaned_string.replace( "LOG", "$" );
		cleaned_string = cleaned_string.replace( "LN", "&" );
		cleaned_string = cleaned_string.replace( "EXP", "#" );
		// Brackets and braces become plain parentheses, so "[" and ")" pair with each other.
		cleaned_string = cleaned_string.replace( "[", "(" );
		cleaned_string = cleaned_string.replace( "]", ")" );
		cleaned_string = cleaned_string.replace( "{", "(" );
		cleaned_string = cleaned_string.replace( "}", ")" );

		//////////////////////////////////////////
		// BREAK UP THE STRING INTO INDIVIDUAL TOKENS
		//////////////////////////////////////////
		Vector tokens_vector = new Vector();
		int i = 0;
		int len = cleaned_string.length();
		char ch = 'A';
		String empty_str = "";
		String temp_str = empty_str;

		while ( i < len )
		{
			ch = cleaned_string.charAt( i );
			// (char)32 is a space. Spaces only separate tokens and never become tokens themselves.
			if ( ch == (char)32 )
			{
				i++;
				continue;
			}
			else if ( !isPartOfNumber(ch) )
			{
				// Every other non-digit character is its own token, so "AB" yields the two tokens
				// "A" and "B".
				temp_str = "" + ch;
				tokens_vector.add( temp_str );
				i++;
				continue;
			}
			else
			{
				// the current character is part of a number, so extract
				// it from the string
				temp_str = empty_str;
				// Digits and dots are collected greedily. "1.2.3" becomes one token that later
				// fails validation, and "2A" splits into "2" and "A". The first non-number
				// character is left at i for the outer loop.
				while ( i<len && isPartOfNumber(ch) )
				{
					ch = cleaned_string.charAt( i );
					if ( isPartOfNumber(ch) )
					{
						temp_str = temp_str + ch;
						i++;
					}
				}
				tokens_vector.add( temp_str );
			}
		}

		///////////////////////////////////////////////
		// Convert functions (except NEG) to the correct format.  The function
		// tokens were converted to special symbols above.  Now that the equation
		// is broken up into tokens, these special symbols can be converted back
		// to the correct function abbreviations.
		///////////////////////////////////////////////
		String token = empty_str;
		for ( i=0; i<tokens_vector.size(); i++ )
		{
			token = (String) tokens_vector.elementAt(i);
			// A placeholder symbol always stands alone as a token, because every non-digit
			// character was tokenized separately.
			if ( token.equals("?") )
				tokens_vector.setElementAt( "ABS", i );
			else if ( token.equals("@") )
				tokens_vector.setElementAt( "SQRT", i );
			else if ( token.equals("$") )
				tokens_vector.setElementAt( "LOG", i );
			else if ( token.equals("&") )
				tokens_vector.setElementAt( "LN", i );
			else if ( token.equals("#") )
				tokens_vector.setElementAt( "EXP", i );
		}

		///////////////////////////////////////////////////////////////
		// Check for the "-" operator and determine whether or not it is
		// the subtraction operator or the negation function.
		///////////////////////////////////////////////////////////////
		Vector new_tokens_vector = new Vector();
		String prev_token = null;
		for ( i=0; i<tokens_vector.size(); i++ )
		{
			token = (String) tokens_vector.elementAt( i );
			// "-" becomes NEG at the start, after an operator or after "(". "(A-B)" keeps
			// subtraction and "(2*-3)" gets NEG.
			if ( token.equals("-") )
			{
				boolean is_negation_function = false;
				if ( prev_token == null )
					is_negation_function = true;
				else if ( isOperator(prev_token) )
					is_negation_function = true;
				else if ( prev_token.equals("(") )
					is_negation_function = true;

				if ( is_negation_function )
					new_tokens_vector.add( "NEG" );
				else
					new_tokens_vector.add( token );
			}
			else
				new_tokens_vector.add( token );
			// prev_token is the raw token, so a "-" just turned into NEG still counts as an
			// operator. "--A" gives NEG NEG A.
			prev_token = token;
		}

		////////////////////////////////////////////
		// make sure all functions have arguments wrapped
		// in parentheses.
		////////////////////////////////////////////
		Vector new_tokens_vector_2 = new Vector();
		for ( i=0; i<new_tokens_vector.size(); i++ )
		{
			token = (String) new_tokens_vector.elementAt( i );

			new_tokens_vector_2.add( token );

			// A function without "(" has only its single next token wrapped, so "-2^2" becomes NEG
			// ( 2 ) ^ 2. The last token is always the added ")", so i+1 stays in range.
			if ( token.equals("ABS") || token.equals("SQRT") || token.equals("LOG") || token.equals("LN") || token.equals("EXP") || token.equals("NEG") )
			{
				// get the next token
				String next_token = (String) new_tokens_vector.elementAt(i+1);
				if ( !next_token.equals("(") )
				{
					new_tokens_vector_2.add( "(" );
					new_tokens_vector_2.add( next_token );
					new_tokens_vector_2.add( ")" );

					// increment i, so the "next_token" is skipped on the next loop
					i++;
				}
			}
		}

		String[] return_array = new String[ new_tokens_vector_2.size() ];
		for ( i=0; i<new_tokens_vector_2.size(); i++ )
			return_array[i] = (String) new_tokens_vector_2.elementAt(i);

		// A single invalid symbol makes the whole result null.
		if ( !allSymbolsValid(return_array) )
			return_array = null;

		return return_array;
	}
	/**
	 * Converts the infix (normal) notation equation to prefix notation.
	 * This is the central piece of logic that allows the equation to be
	 * parsed without concern for the way parentheses are used.  Prefix
	 * notation yields the proper order of operations every time, without
	 * fail.
	 */
	private static String[] convertToPrefix( String[] tokens )
	{
		// Runs the precedence algorithm over the tokens from right to left and collects output
		// backwards. Reversing it at the end gives prefix order.
		String[] prefix_tokens = null;

		try
	{
		Vector output = new Vector();
		String token = null;
		String top_token = null;
		Stack stack = new Stack();

		// create a new array of symbols -- the number of symbols
		// will remain the same, but the order will be different.
		// by default, the symbols have already been ordered in
		// infix form.  Now we have to re-arrange them to conform
		// to prefix notation
		for ( int i=tokens.length-1; i>=0; i-- )
		{
			if ( isOperator(tokens[i]) )
			{
				boolean is_token_valid = true;
				while ( is_token_valid )
				{
					is_token_valid = false;
					// The wrapping ")" sits at the bottom while parentheses balance. An unbalanced
					// "(" empties the stack, and the exception is caught below.
					top_token = (String) stack.peek();
					// Any operators at the top of the stack that have higher precedence (or
					// same precedence for right associative, higher precedence for left
					// associative), should be taken from the stack and added to the output
					// vector.  The 'while' loop keeps taking items from the stack until all
					// higher precedence operators have been taken care of.  Then the current
					// token can be added to the stack.
					if ( isOperator(top_token) )
					{
						// An equal-priority operator on the stack is popped only for
						// "^"; left-associative tokens pop strictly higher ones only.
						if ( operatorAssociativeness(tokens[i]) == LEFT && operatorPriority(tokens[i]) < operatorPriority(top_token) )
						{
							token = (String) stack.pop();
							output.add( token );
							is_token_valid = true;
						}
						else if ( operatorAssociativeness(tokens[i]) == RIGHT && operatorPriority(tokens[i]) <= operatorPriority(top_token) )
						{
							token = (String) stack.pop();
							output.add( token );
							is_token_valid = true;
						}
					}
				}
				stack.push( tokens[i] );
			}
			else if ( isFunction(tokens[i]) )
				output.add( tokens[i] );
			else if ( tokens[i].equals(")") )
				stack.push( tokens[i] );
			else if ( tokens[i].equals("(") )
			{
				// If the current token is an open parenthesis, operators (or functions)
				// from the stack should be taken and added to the output vector until a
				// closing parenthesis is found at the top of the stack.  This ignores
				// parentheses, which is what we want, since the whole point is to have
				// parentheses create the proper order of operations.
				token = (String) stack.pop();
				// A "(" with no matching ")" on the stack throws EmptyStackException here, which
				// ends in a null result.
				while ( !token.equals(")") )
				{
					output.add( token );
					token = (String) stack.pop();
				}

				// If a function is at the top of the stack, the function should be popped
				// off the stack and added to the output vector
				if ( !stack.empty() )
				{
					if ( isFunction( (String)stack.peek() ) )
					{
						token = (String) stack.pop();
						output.add( token );
					}
				}
			}
			else // operand
				output.add( tokens[i] );
		}

		prefix_tokens = new String[ output.size() ];
		// Output was built from the rightmost token. "(A+B*C)" gives output C B * A +, reversed to
		// "+ A * B C".
		for ( int i=0, j=output.size()-1; j>=0; i++, j-- )
			prefix_tokens[i] = (String) output.elementAt(j);
	}
	catch ( Exception e )
	{
		// Any exception, such as unbalanced parentheses, gives null.
		prefix_tokens = null;
	}

		// return
		return prefix_tokens;
	}
	/**
	 * Ensures that all symbols in the symbols array are valid (operators,
	 * operands, functions and parenthesis)
	 */
	private static boolean allSymbolsValid( String[] symbols )
	{
		boolean is_symbol_valid;
		boolean all_symbols_are_valid = true;

		for (int i=0; i<symbols.length; i++)
		{
			is_symbol_valid = false;

			if ( symbols[i].equals("+") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("-") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("*") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("/") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("%") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("(") )
				is_symbol_valid = true;
			else if ( symbols[i].equals(")") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("^") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("ABS") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("SQRT") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("LOG") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("LN") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("EXP") )
				is_symbol_valid = true;
			else if ( symbols[i].equals("NEG") )
				is_symbol_valid = true;
			else  // make sure variable or number
			{
				// Tokens always have at least one character. A variable is one letter A–Z (codes
				// 65–90); anything Float.parseFloat accepts is a number.
				char ch = symbols[i].charAt(0);
				// check for variable
				if ( symbols[i].length()==1 && ch>=(char)65 && ch<=(char)90 )
					is_symbol_valid = true;
				else // check for number
				{
					try
					{
						Float.parseFloat( symbols[i] );
						is_symbol_valid = true;
					}
					// If an exception is thrown, continue on
					catch( NumberFormatException nfe1 ) { }
				}
			}
			if ( is_symbol_valid == false )
				all_symbols_are_valid = false;
		}

		// return
		return all_symbols_are_valid;
	}
	/**
	 * Builds the expression tree node for the symbols on the stack, which holds
	 * the equation in prefix notation.  Element 0 of the returned node is the
	 * stack of the symbols that remain after the node has been built.
	 */
	private static Vector buildExpressionTree( Stack node_stack )
	{
		Vector node = null;
		String str = null;

		if ( !node_stack.empty() )
		{
			// Each call consumes one prefix symbol plus its subtrees: none for an operand, two for
			// an operator, one for a function. Element 0 of every node is the same Stack object,
			// emptied in place.
			str = (String) node_stack.pop();
			if ( isOperand(str) )
			{
				node = new Vector(3);
				node.add( node_stack );
				node.add( "OPERAND" );
				try
				{
					// Numbers are stored as Float, and variables stay as their letter String.
					float f = Float.parseFloat( str );
					node.add( Float.valueOf(f) );
				}
				catch ( NumberFormatException nfe )
				{
					node.add( str );
				}
			}
			else
			{
				// node stays null when an operand is missing, e.g. "A+", so the equation is rejected.
				if ( isOperator(str) )
				{
					Vector right_node = buildExpressionTree( node_stack );
					if ( right_node != null )
					{
						node_stack = (Stack) right_node.elementAt(0);
						right_node.removeElementAt(0);

						Vector left_node = buildExpressionTree( node_stack );
						if ( left_node != null )
						{
							node_stack = (Stack) left_node.elementAt(0);
							left_node.removeElementAt(0);

							node = new Vector(4);
							node.add( node_stack );
							node.add( str );
							// The subtree built from the first prefix operand comes before the
							// second. "+ A * B C" gives [+, [OPERAND, A], [*, [OPERAND, B],
							// [OPERAND, C]]].
							node.add( right_node );
							node.add( left_node );
						}
					}
				}
				else	// function
				{
					Vector descendant_node = buildExpressionTree( node_stack );
					if ( descendant_node != null )
					{
						node_stack = (Stack) descendant_node.elementAt(0);
						descendant_node.removeElementAt(0);

						node = new Vector(3);
						node.add( node_stack );
						node.add( str );
						node.add( descendant_node );
					}
				}
			}
		}

		// return
		return node;
	}
	/**
	 * For debugging purposes only!
	 */
	private static void printExpressionTree( Vector tree, String indent )
	{
		Vector next_level;
		Object node;

		if ( tree == null )
			System.out.println( indent + "TREE IS NULL" );
		else
		{
			// Each nested Vector is printed three spaces deeper than its parent.
			for ( int i=0; i<tree.size(); i++ )
			{
				node = tree.elementAt(i);

				if ( node instanceof String )
					System.out.println( indent + (String)node );
				else if ( node instanceof Float )
					System.out.println( indent + ((Float)node).floatValue() );
				else if ( node instanceof Vector )
				{
					next_level = (Vector) node;
					printExpressionTree( next_level, indent+"   " );
				}
				else
				{
					System.out.println("UNKNOWN TYPE");
				}
			}
		}
	}
	private static boolean isOperator( String str )
	{
		boolean is_operator = false;

		if ( str.equals("-") || str.equals("+") || str.equals("*") || str.equals("/") || str.equals("%") || str.equals("^") )
			is_operator = true;

		return is_operator;
	}
	private static boolean isFunction( String str )
	{
		boolean is_function = false;

		if ( str.equals("ABS") || str.equals("LOG") || str.equals("LN") || str.equals("EXP") || str.equals("SQRT") || str.equals("NEG") )
			is_function = true;

		return is_function;
	}
	private static boolean isOperand( String str )
	{
		// Anything that is not an operator, function or parenthesis counts as an operand, with no
		// further checks.
		return !isOperator(str) && !isFunction(str) && !str.equals("(") && !str.equals(")");
	}
	private static boolean isVariable( String str )
	{
		// determine whether or not the string represents a variable
		boolean is_variable = isOperand( str );

		if ( is_variable )
		{
			try
			{
				// attempt to parse the string to a float -- if
				// this works, it's a number, not a variable
				Float.parseFloat( str );
				is_variable = false;
			}
			catch ( NumberFormatException nfe )
			{
				// number format exceptions are expected -- if one
				// occurs, is_variable will remain set to true.  If
				// one does not occur, (i.e. the string can be parsed
				// to a float) then is_variable is set to false above.
			}
		}

		return is_variable;
	}
	/**
	 * Determines the precedence/priority of the operators
	 */
	private static int operatorPriority( String str )
	{
		// Only operators are passed in; the default of 1 is never compared.
		int priority = 1;

		// find the priority of the operator
		if ( str.equals("-") || str.equals("+") )
			priority = 2;
		else if ( str.equals("*") || str.equals("/") || str.equals("%") )
			priority = 3;
		else if ( str.equals("^") )
			priority = 4;

		return priority;
	}
	private static int operatorAssociativeness( String str )
	{
		int assoc = LEFT;

		if ( str.equals("^") )
			assoc = RIGHT;

		return assoc;
	}
	/**
	 * Determines whether or not the supplied character can be part of a number
	 */
	private static boolean isPartOfNumber( char ch )
	{
		boolean is_part_of_number = false;

		// Signs and exponents are not part of a number. "-" is handled as an operator or NEG, and
		// a letter such as E becomes a variable.
		if ( ch == '.' || ch == '0' || ch == '1' || ch == '2' || ch == '3' || ch == '4' ||
			ch == '5' || ch == '6' || ch == '7' || ch == '8' || ch == '9' )
		{
			is_part_of_number = true;
		}

		return is_part_of_number;
	}
}
