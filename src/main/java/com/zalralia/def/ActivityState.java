package com.zalralia.def;

/**
 * Each state carries a distinct single-letter char code.
 */
public enum ActivityState {
	 ACTIVE('A'), // ACTIVE= 'A';
	 CANCELLED('C'), // CANCELLED= 'C';
	 INITIAL('I'), // INITIAL= 'I';
	 SUSPENDED('S'); // SUSPENDED= 'S';
	 
	 private char value;
	 
	 private ActivityState(char value){
	     this.value = value;
	 }
	 
	 public char getValue(){
	     return value;
	 }
}
