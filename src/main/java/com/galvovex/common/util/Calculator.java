/*
 * Evaluates an arithmetic expression of float numbers, + - * /, parentheses and spaces using two
 * stacks. countResult scans the text with '#' appended. It pushes numbers read by getCurrentFloat
 * onto m_floatStack. For each operator, queryOperatorPri compares it with the top of m_charStack
 * to decide whether to push it, apply the top one through count, or close a pair. A '-' that
 * isOperator rejects as an operator is read as a number's sign. Every failure, from a bad
 * character to a zero divisor, comes back as the shared CalcResult.FAIL rather than an exception.
 */
package com.galvovex.common.util;

import java.util.Stack;

/**
 * 用于计算含有括号的表达式的大小<br>
 * 计算方法为将常用计算器上输入的表达式按照一定的方法拆分成要计算的符号<br>
 * 然后应用栈按照拆分出来的计算结果的顺序对表达式进行计算<br>
 *
 */
public class Calculator {


	public Calculator()
	{

	}


	//运算符优先级表，从左到又分别为+ - * / ( ) #
	static private char m_priTable[][] = {
		{'<','<','<','<','>','<','>'},
		{'<','<','<','<','>','<','>'},
		{'>','>','<','<','>','<','>'},
		{'>','>','<','<','>','<','>'},
		{'>','>','>','>','>','E','>'},
		{'<','<','<','<','=','<','E'},
		{'<','<','<','<','E','<','='}
	};


	private Stack< Float > m_floatStack = new Stack< Float >();

	private Stack< Character > m_charStack = new Stack< Character >();



	/**
	 * For "2+3*4", 2 and 3 are pushed, and + and * are pushed ('>'). The closing '#' then reduces
	 * 3*4 to 12 and 2+12 to 14 ('<' twice), meets the bottom '#' ('=') and returns 14.
	 */
	public CalcResult countResult( String csExp )
	{
		csExp = csExp.trim();
		if ( "".equals( csExp ) )
		{
			return CalcResult.FAIL;
		}

		int i = 0;
		int j = 0;

		char chCurrent		= '\0';
		char chTop			= '\0';
		char chMyOperator	= '\0';
		char chCompareResult = '\0';

		float dbNumber1 = 0;
		float dbNumber2 = 0;
		float dbResult = 0;

		boolean bCorrect = true;

		// The sentinel forces every pending operator to be applied before the end, and it finally
		// pairs with the '#' seeded on m_charStack.
		csExp += '#';	//在最后加上一个#
		int iLength = csExp.length();

		// The stacks are fields and are cleared at the start of each call, so entries left by an
		// earlier call are dropped. One instance still should not be shared between threads.
		m_floatStack.clear();
		m_charStack.clear();
		m_charStack.push( '#' );

		for ( i = 0; i < iLength; )
		{
			chCurrent = csExp.charAt( i );

			if( isOperator( csExp, i ) )
			{
				chTop = m_charStack.peek().charValue();

				chCompareResult = queryOperatorPri( chCurrent, chTop );


				switch ( chCompareResult )
				{
					// The top operator binds at least as tightly, so it is applied to the two top
					// numbers; i does not advance, so the same incoming character is compared
					// again with the new top.
					case '<':
					{
						if ( m_charStack.empty() )
						{
							return CalcResult.FAIL;
						}

						chMyOperator = m_charStack.peek().charValue();
						m_charStack.pop();

						if ( m_floatStack.empty() )
						{
							return CalcResult.FAIL;
						}

						// The right operand is popped first, so for 7-2 the stack gives dbNumber2
						// = 2 and dbNumber1 = 7.
						dbNumber2 = m_floatStack.peek().floatValue();
						m_floatStack.pop();

						if ( m_floatStack.empty() )
						{
							return CalcResult.FAIL;
						}
						dbNumber1 = m_floatStack.peek().floatValue();
						m_floatStack.pop();

						CalcResult r = count( dbNumber1, dbNumber2, chMyOperator );

						if ( r.isSuccess() )
						{
							m_floatStack.push( new Float( r.getResult() ) );
						}
						else
						{
							return CalcResult.FAIL;
						}
						break;
					}
					case '=':
					{
						// A ')' meeting its '(' drops the pair and moves on without pushing
						// anything.
						if ( chCurrent == ')' )
						{
							m_charStack.pop();
							i++;
						}
						else if ( chCurrent == '#' )
						{
							if ( !m_floatStack.empty() )
							{
								dbResult = m_floatStack.peek().floatValue();

								return new CalcResult( true, dbResult);
							}
							else
							{
								return CalcResult.FAIL;
							}
						}
						else
						{
							return CalcResult.FAIL;
						}
						break;
					}
					case '>':
					{
						m_charStack.push( new Character( chCurrent) );
						i++;
						break;
					}
					case 'E':
					{
						return CalcResult.FAIL;
					}
				}
			}
			else if ( isNumber( chCurrent) || ( '-'==chCurrent ) )
			{

					// Reached for a digit or a sign '-'; getCurrentFloat returns the number and
					// the index just after it, where scanning resumes.
					GetValueResult r;
					try
					{
						r = getCurrentFloat( csExp, i );
					}
					catch ( NumberFormatException e )
					{
						return CalcResult.FAIL;
					}

					m_floatStack.push( new Float( r.getValue() ) );
					i = r.getPosition();
			}
			else if ( ' '==chCurrent )
			{
				i++;
			}
			else
			{
				// Any other character, including a leading '.', fails the whole expression.
				return CalcResult.FAIL;
			}
		}

		return CalcResult.FAIL;
	}

	/**
	 * Maps each argument to its table index and returns m_priTable[row of chOperator1][column of
	 * chOperator2]; countResult passes the incoming character first and the stack top second.
	 */
	char queryOperatorPri(char chOperator1, char chOperator2)
	{
		int i = 0;
		int j = 0;

		switch(chOperator1)
		{
			case '+':
			{
				i = 0;
				break;
			}
			case '-':
			{
				i = 1;
				break;
			}
			case '*':
			{
				i = 2;
				break;
			}
			case '/':
			{
				i = 3;
				break;
			}
			case '(':
			{
				i = 4;
				break;
			}
			case ')':
			{
				i = 5;
				break;
			}
			case '#':
			{
				i = 6;
			}
		}

		switch( chOperator2 )
		{
			case '+':
			{
				j = 0;
				break;
			}
			case '-':
			{
				j = 1;
				break;
			}
			case '*':
			{
				j = 2;
				break;
			}
			case '/':
			{
				j = 3;
				break;
			}
			case '(':
			{
				j = 4;
				break;
			}
			case ')':
			{
				j = 5;
				break;
			}
			case '#':
			{
				j = 6;
			}
		}

		return m_priTable[i][j];
	}

	boolean isOperator( String csExp, int iLocation )
	{
		char ch = csExp.charAt( iLocation);

		switch( ch )
		{
			case '+':
				return true;
			// A '-' at the start or right after '(' is a sign, so -3+1 and (-2)*4 parse; anywhere
			// else it is subtraction.
			case '-':
			/**
			 * 这里要判断是减号还是负号
			 */
				if ( iLocation == 0 )
				{
					return false;
				}

				char chPrevChar1 = csExp.charAt( iLocation - 1 );

				if ( chPrevChar1 == '(' )
				{
					return false;
				}

				return true;
			case '*':
				return true;
			case '/':
				return true;
			case '(':
				return true;
			case ')':
				return true;
			case '#':
				return true;
			default:
			{
				return false;
			}

		}
	}

	CalcResult count( float dbNum1, float dbNum2, char chOper)
	{
		switch(chOper)
		{
		case '+':
			return new CalcResult( true, dbNum1 + dbNum2 );
		case '-':
			return new CalcResult( true, dbNum1 - dbNum2 );
		case '*':
			return new CalcResult( true, dbNum1 * dbNum2 );
		case '/':
		{
			// Any divisor within 0.000001 of zero counts as zero, so 1/0.0000005 returns FAIL
			// rather than 2000000.
			if ( Math.abs( dbNum2 - 0 ) < 0.000001 )
			{
				return CalcResult.FAIL;
			}

			return new CalcResult( true, dbNum1 / dbNum2 );
		}
		default:
			return CalcResult.FAIL;
		}
	}

	/**
	 * For "12.5+1#" from index 0, the scan stops at j = 4, parses "12.5" and returns 4, so
	 * countResult resumes at the '+'.
	 */
	GetValueResult getCurrentFloat( String csExpression, int iCurrentLocation )
	{
		int iExpressionLength = csExpression.length();

		int j;
		// The scan starts one past iCurrentLocation so a leading '-' is kept in the number. A
		// second consecutive '.' stops the scan. A lone '-' or "1.2.3" makes parseFloat throw
		// NumberFormatException, which countResult turns into FAIL.
		for ( j = iCurrentLocation + 1; j < iExpressionLength; j++ )
		{
			char chPrevChar = csExpression.charAt( j - 1 );
			char chCurrentChar = csExpression.charAt( j );

			if ( ! ( isNumber( chCurrentChar) || ( '.'==chCurrentChar ) ) )
			{
				break;
			}
			else if ( ( '.'==chPrevChar ) && ( '.'==chCurrentChar) )
			{
				break;
			}
		}


		String csFloatString = csExpression.substring(iCurrentLocation, j);

		float dbNumber = Float.parseFloat( csFloatString );

		return new GetValueResult( dbNumber, j );
	}

	boolean isNumber( char ch )
	{
		if ( ( ch>='0' ) && ( ch<='9') )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	class GetValueResult
	{
		private float value;
		private int position;

		public GetValueResult( float value, int position)
		{
			this.value = value;
			this.position = position;
		}

		public float getValue()
		{
			return value;
		}

		public int getPosition()
		{
			return position;
		}
	}

	public static class CalcResult
	{
		public final static CalcResult FAIL = new CalcResult( false, 0 );

		private boolean success;
		private float result;

		public CalcResult( boolean success, float result)
		{
			this.success = success;
			this.result = result;
		}

		public boolean isSuccess()
		{
			return success;
		}

		public float getResult()
		{
			return result;
		}
	}
}
