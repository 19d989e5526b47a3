/*
 * Reads and sets a node's predecessor and successor links in a value set.
 */
package app.core;

public interface ValueSetNode {
   ValueSetNode getPredecessorInValueSet();

   ValueSetNode getSuccessorInValueSet();

   void setPredecessorInValueSet(ValueSetNode node);

   void setSuccessorInValueSet(ValueSetNode node);
}
