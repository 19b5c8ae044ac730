package in.lorvetor.hindiwordsearch;

import android.content.Context;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to store and handle the word search puzzle
 */
public class InfinityWordSearch 
{
	/**
	 * The grid holds one syllable string per cell, so GRID_SIZE x GRID_SIZE gives 81 cells.
	 */
	final int GRID_SIZE = 9;//number of rows/columns in the 2d grid to be searched
	private Context main;
	private InfinityDbBackend infinityDbBackend;
	String[][] grid = (String[][]) Array.newInstance(String.class, GRID_SIZE, GRID_SIZE);//the word search grid
	/**
	 * Empty cells hold this exact literal, and FillGrid and generate compare by reference (== /
	 * !=), so every empty cell must be assigned from NULL_CHAR itself.
	 */
	String NULL_CHAR = "x";//null character to be used when grid is empty	
	String[] words;//array of words
	/**
	 * This is overwritten by every TryWord call, and generate writes the word from it right after
	 * a successful try, so nothing may call convertToSingleChar-based tries in between.
	 */
	String[] wordArray;//characters of the current word after splitting it
	/**
	 * The fixed size of 8 matches the 8 words getWords returns; more words would overflow hintNo.
	 */
	InfinityHints[] hints = new InfinityHints[8];//Array to store hints for words
	/**
	 * Constructor for the class and sets the value of the various parameters of the class 
	 * 
	 * @param main
	 * @param id
	 */
	InfinityWordSearch(Context main, int id)
	{
		this.main = main;
		this.infinityDbBackend = new InfinityDbBackend(this.main);
		// The words come from the category id, and the backend always returns an array of length
		// 8.
		this.words = this.infinityDbBackend.getWords(id);
	}

	/**
	 * Constructor for a puzzle of the given words
	 *
	 * @param main
	 * @param words
	 */
	InfinityWordSearch(Context main, String[] words)
	{
		this.main = main;
		this.words = words;
	}
	
	
	/**
	 * Method to convert a string to array of characters
	 * 
	 * @param word - This is the incoming word which has to be converted
	 * @return - This array contains the list of characters converted from the word
	 */
	String[] convertToSingleChar (String word)
	{
		int pos = 0;//terminating word position in array
		int i;
		String text="";
		String[] wordArray = new String[word.length()]; 
		// \p{M} matches Unicode combining marks such as matras, which must stay attached to the
		// letter before them.
		Pattern vPattern = Pattern.compile("\\p{M}");		
		Matcher vMatcher;
		for(i=0;i<word.length();i++)
		{
			text=Character.toString(word.charAt(i));
			//check whether charater is marker
			vMatcher = vPattern.matcher(text);
			// A halant gets its own slot for now, so that the next consonant can join it into a
			// conjunct.
			if(text.equals("\u094d")) //if character is halant then create new entry only
				wordArray[pos]=text;
			else if (vMatcher.matches()) //if character is marker then merge marker with previous character
			{
				// A mark as the first character has no previous slot, so pos-1 is -1 and this
				// throws.
				wordArray[pos-1]=wordArray[pos-1]+text;
				continue;
			}
			else if(pos>1 && wordArray[pos-1].equals("\u094d"))//if character follows a halant make it also part of earlier character
			{
				// Example: क + ् + ष gives one slot "क्ष"; the halant slot is folded back and pos
				// drops by one.
				wordArray[pos-2]=wordArray[pos-2]+wordArray[pos-1]+text;
				pos--;
				continue;
			}
			else	//if its vyanjan save it in the array
				wordArray[pos]=text;								
			pos++;
		}
		// The result is trimmed to pos entries, so its length is the number of grid cells the word
		// takes.
		String temp[] = new String[pos];
		for(i=0;i<pos;i++)
			temp[i]=wordArray[i];
				
		return temp;
	}
	
	/**
	 * Generates a puzzle from a set of words
	 */
	void generatePuzzle()
	{		
		generate();
		FillGrid();
	}

	/**
	 * Fill the remaining entries with random characters
	 */
	void FillGrid() 
	{
		// Filler syllables for the cells that no word uses.
		String characterList[] = new String[]{"अ","आ","इ","ई","उ","ऊ","ए","ऐ","ओ","औ","क","ख","ग","घ","ङ","च","छ","ज","झ","ञ","ट","ठ","ड","ढ","ण","त","थ","द","ध","न","प","फ","ब","भ","म","य","र","ल","व","श","ष","स","ह","का","कि","की","कु","कू","के","कै","को","खा","खि","खी","खु","खू","खे","खै","खो","गा","गि","गी","गु","गू","गे","गै","गो","घा","घि","घी","घु","घू","घे","घै","घो","ङा","ङि","ङी","ङु","ङू","ङे","ङै","ङो","चा","चि","ची","चु","चू","चे","चै","चो","छा","छि","छी","छु","छू","छे","छै","छो","जा","जि","जी","जु","जू","जे","जै","जो","झा","झि","झी","झु","झू","झे","झै","झो","टा","टि","टी","टु","टू","टे","टै","टो","ठा","ठि","ठी","ठु","ठू","ठे","ठै","ठो","डा","डि","डी","डु","डू","डे","डै","डो","ढा","ढि","ढी","ढु","ढू","ढे","ढै","ढो","णा","णि","णी","णु","णू","णे","णै","णो","ता","ति","ती","तु","तू","ते","तै","तो","था","थि","थी","थु","थू","थे","थै","थो","दा","दि","दी","दु","दू","दे","दै","दो","धा","धि","धी","धु","धू","धे","धै","धो","ला","लि","ली","लु","लू","ले","लै","लो","हा","हि","ही","हु","हू","हे","है","सा","सि","सी","सु","सू","से","सै","सो","रा","रि","री","रु","रू","रे","रै","रो"};
		List<String> characters = Arrays.asList(characterList);
		ArrayList<String> characterPool = new ArrayList<>();
		characterPool.addAll(characters);
		Collections.shuffle(characterPool);//random character pool
		// 65 slots: up to 40 come from letters already placed in the grid, and the rest come from
		// the shuffled pool.
		String characterArray[] = new String[65];
		
		//copy the current characters let in grid to the new array
		int count=0;
		boolean breakLoop=false;
		for(int i = 0; i < GRID_SIZE; i++)
		{
			for(int j = 0; j < GRID_SIZE; j++)
			{
				// Placed letters are repeated in the filler, so the decoys look like parts of real
				// words.
				if(grid[i][j] != NULL_CHAR)
				{
					characterArray[count] = grid[i][j];
					count++;
					// The cap of 40 leaves at least 25 random pool entries in the 65-slot array.
					if(count == 40)
					{
						breakLoop=true;
						break;
					}
				}				
			}
			if(breakLoop)
				break;			
		}
		
		//put the letters from the random pool to the remaining part of array
		int curr = count;
		int index=0;
		// The pool has more than 65 entries, so index never runs past it.
		while(curr < 65)
		{
			characterArray[curr] = characterPool.get(index);	
			curr++;			
			index++;
		}
		
		Random random = new Random();
		//fill the grid with random alphabets		
		for(int i = 0; i < GRID_SIZE; i++)
		{
			for(int j = 0; j < GRID_SIZE; j++)
			{
				if(grid[i][j] == NULL_CHAR)
				{					
					//select a random number for selecting a char from the random character pool							
					grid[i][j] = characterArray[random.nextInt(65)];
					
				}			
			}
		}		
	}
	
	/**
	 * Method to move to a point in a particular direction
	 * 
	 * @param point
	 * @param direction
	 * @return
	 * @throws Exception
	 */
	InfinityPoint MoveInfinityPoint(InfinityPoint point, String direction) throws Exception
	{
		int i = point.i;
		int j = point.j;
		InfinityPoint newPoint = new InfinityPoint();
		switch (direction)
		{
			case "UP":
				newPoint.i = i - 1;//decrease row for upward movement
				newPoint.j = j;
				break;
			case "DOWN":
				newPoint.i = i + 1;
				newPoint.j = j;
				break;
			case "LEFT":
				newPoint.i = i;
				newPoint.j = j - 1; //decrease column for left movement
				break;
			case "RIGHT":
				newPoint.i = i;
				newPoint.j = j + 1;
				break;
			case "UP_LEFT":
				newPoint.i = i - 1;
				newPoint.j = j - 1; //decrease row and column for diagonal left upward movement
				break;
			case "UP_RIGHT":
				newPoint.i = i - 1;
				newPoint.j = j + 1;//decrease row and increase column for diagonal right upward movement
				break;
			case "DOWN_LEFT":
				newPoint.i = i + 1;
				newPoint.j = j - 1;//increase row and decrease column for diagonal left downward movement
				break;
			case "DOWN_RIGHT":
				newPoint.i = i + 1;
				newPoint.j = j + 1;//increase row and column for diagonal right downward movement
				break;
			default:
				newPoint.i = i;
				newPoint.j = j;
				break;
		}
		// The range allows -1 and GRID_SIZE, one step past the edge, because the point moves after
		// the last letter is checked or written. A word that ends on the border is still accepted,
		// and a step beyond that throws.
		if (newPoint.i < -1 || newPoint.i > GRID_SIZE || newPoint.j < -1 || newPoint.j > GRID_SIZE)
			throw new Exception("Out of bounds");
		else
			return newPoint;		
	}
	
	/**
	 * Try to add a word in the word search and see whether it can be added in the grid or not
	 * 
	 * @param grid
	 * @param word
	 * @param point
	 * @param direction
	 * @return
	 */
	boolean TryWord(String[][] grid, String word, InfinityPoint point, String direction)
	{
		// The split result is kept in the field so that generate can write the same slots it just
		// checked.
		wordArray = convertToSingleChar(word);
		
		//loop to check whether the word can be filled in the grid or not
	  	for(int i = 0; i < wordArray.length; i++)
		{
	  		//movepoint method it to move towards the next character and throws exception if it goes out of bound
			try
			{
				//used to check whether the character position is empty or has been filled properly
				if (!grid[point.i][point.j].equals(NULL_CHAR) && !grid[point.i][point.j].equals(wordArray[i]))
					return false;
				
				//move the point in the current direction
				point = MoveInfinityPoint(point, direction);				
			}
			catch (Exception ex)
			{
				// An out-of-range index (-1 or GRID_SIZE) or a move beyond the edge means the word
				// does not fit here.
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Method to generate the word search grid
	 */
	void generate()
	{
		//initialize words as an array as list
		List<String> wordList = Arrays.asList(words);
		Stack<String> wordStack = new Stack<>();
		wordStack.addAll(wordList);
		
		String[] directions = { "UP", "DOWN", "LEFT", "RIGHT", "UP_LEFT", "UP_RIGHT", "DOWN_LEFT", "DOWN_RIGHT" };
		
		//store positions of all the point of the grid
		InfinityPoint[] positions = new InfinityPoint[GRID_SIZE * GRID_SIZE];
		String[][] gridLocation = (String[][]) Array.newInstance(String.class, GRID_SIZE, GRID_SIZE);		

		int curr = 0;
		for (int i = 0; i < GRID_SIZE; i++)
		{
			for (int j = 0; j < GRID_SIZE; j++)
			{
				InfinityPoint pos = new InfinityPoint();
				pos.i = i;
				pos.j = j;
				positions[curr] = pos;
				gridLocation[i][j] = NULL_CHAR;
				curr++;
			}
		}

		//initialize the stack for storing the positions and words which we need for our word search
		//basically stack wrapper includes the word and positions where the word is be filled in the grid
		Stack<InfinityWordWrapper> stack = new Stack<>();
		stack.push(new InfinityWordWrapper(wordStack, directions, positions, gridLocation));
		int hintNo=0;
		// This is a depth-first backtracking search. Each stack frame is one word, with its own
		// shuffled positions and directions and a snapshot of the grid before that word was
		// placed.
		outer:
		while (true)
		{
			InfinityWordWrapper top = stack.peek();//peek to the top of the stack
			String word = top.word;//get the first word from the stack
			for (int i = 0; i < GRID_SIZE; i++)
			{
				for (int j = 0; j < GRID_SIZE; j++)
				{
					//create a copy of the grid
					grid[i][j] = top.grid[i][j];
				}
			}

			String direction;
			InfinityPoint point;
			while (true)
			{
				//if all directions were tried at this position, drop the position and reset the directions
				if (top.directions.empty())
				{
					// The current position has used up all 8 directions, so it is discarded and
					// the directions are reshuffled for the next position.
					top.positions.pop();
					List<String> directionsList = Arrays.asList(directions);
					Stack<String> tempStack = new Stack<String>();
					tempStack.addAll(directionsList);
					//shuffle the directions
					Collections.shuffle(tempStack);
					top.directions = tempStack;
					direction = top.directions.pop();	
				}
				else
				{
					//take out the top element which we are providing as direction
					direction = top.directions.pop();
				}
				
				//if there is no position left for this word, put it back and backtrack to the previous word
				if (top.positions.empty())
				{
					top.words.push(word);
					stack.pop();
					// The word is returned to the shared stack, and hintNo is stepped back so the
					// previous word's hint gets overwritten when it is placed again.
					hintNo--;
					continue outer;
				}
				
				//to provide the current position to the tryWord method
				point = top.positions.peek();
				
				//check if the words can be filled in the grid in this direction and position or not
				if (!TryWord(grid, word, point, direction))
				{
					continue;
				}
				else
				{
					//store the information about the current word 					
					hints[hintNo] = new InfinityHints();
					// This is the start cell only; no direction is stored with the hint.
					hints[hintNo].position=point;		
					hints[hintNo].word = word;
					hintNo++;
					break;									
				}
			}
			
			//fill the words in the grid with the current set of words, positions and directions
			for (int i = 0; i < wordArray.length ; i++)
			{
				try
				{
					grid[point.i][point.j] = wordArray[i];

					point = MoveInfinityPoint(point, direction);
				}
				catch (Exception ex)
				{
					// TryWord already accepted this placement, so the write loop stays in range
					// except for the move after the last letter.
					return;
				}
			}
			
			// The loop ends once every word has been placed.
			if (top.words.empty())
			{
				break;
			}
			// The new frame keeps a reference to the live grid, not a copy, so later writes reach
			// that snapshot too.
			stack.push(new InfinityWordWrapper(top.words, directions, positions, grid));
		}
	}
	
	/**
	 * Getter method for grid
	 * 
	 * @return string 2D array storing the wordsearch grid
	 */
	String[][] getGrid()
	{
		return grid;
	}
	
	/**
	 * Getter method for words
	 * 
	 * @return string array storing list of words
	 */
	String[] getWords()
	{
		return words;
	}
	
	/**
	 * Getter method for hints
	 * 
	 * @return InfinityHints class object storing hint for the word search
	 */
	InfinityHints[] getHints()
	{
		return hints;
	}

}
