/*
 * Holds one backtracking step of puzzle generation: the word being placed, the words still to
 * place, shuffled stacks of untried directions and start cells, and the grid as it stood before
 * this word.
 */
package in.lorvetor.hindiwordsearch;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

class InfinityWordWrapper
{
	Stack<String> words;
	Stack<String> directions;
	Stack<InfinityPoint> positions;
	String[][] grid;
	String word;
	
	InfinityWordWrapper(Stack<String> words, String[] directions, InfinityPoint[] points, String[][] grid)
	{		
		this.words = words;
		// Pops from the caller's stack itself, so it shrinks; an empty stack throws
		// EmptyStackException.
		this.word = words.pop();
		List<String> directionList = Arrays.asList(directions);
		this.directions = new Stack<>();
		this.directions.addAll(directionList);
		Collections.shuffle(this.directions);
		this.grid = grid;

		List<InfinityPoint> positionList = Arrays.asList(points);
		this.positions = new Stack<>();
		this.positions.addAll(positionList);
		Collections.shuffle(positions);
	}
}
