package com.tencent.blackkey.bootstrap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A directed graph data structure (a directed acyclic one: addEdge refuses cycles).
 */

public final class DAG {
    /**
     * In outEdges the keys are source nodes and the values are their destination nodes;
     * inEdges holds the same edges in reverse.
     */
    private final EdgeMap outEdges = new EdgeMap();
    private final EdgeMap inEdges = new EdgeMap();

    /**
     * Adds an edge, and also adds its nodes.
     *
     * @return false if the edge could not be added due to a cycle.
     */
    public final boolean addEdge(Object from, Object to) {
        // The new edge closes a cycle if 'from' is already reachable from 'to'. This also rejects
        // self-loops, since equal nodes count as reachable. With a->b present, addEdge(b, a)
        // returns false.
        if (canReach(to, from)) {
            return false;
        }
        outEdges.addEntry(from, to);
        // A null value only registers the node, so both ends appear as keys in both maps.
        outEdges.addEntry(to, null);
        inEdges.addEntry(to, from);
        inEdges.addEntry(from, null);
        return true;
    }

    /**
     * Add a node with no edges to the graph, or no-op if it already exists.
     */
    public final void addNode(Object node) {
        outEdges.addEntry(node, null);
        inEdges.addEntry(node, null);
    }

    /**
     * Removes all edges for a node; removeNeighbors drops the node's own entries too, so the node
     * leaves the graph.
     */
    public final void removeNodeEdges(Object node) {
        // Each removed edge is also deleted from the reverse map, keeping the two maps mirrored.
        for (Object outNode : outEdges.removeNeighbors(node)) {
            inEdges.removeEntry(outNode, node);
        }
        for (Object inNode : inEdges.removeNeighbors(node)) {
            outEdges.removeEntry(inNode, node);
        }
    }

    /**
     * Get all roots, i.e. nodes with no in-edges.
     */
    public final Set getRoots() {
        EdgeMap inEdges = this.inEdges;
        // Every node is a key here, because addEdge and addNode register both ends.
        Set nodes = inEdges.edges.keySet();
        Set roots = new LinkedHashSet(nodes.size());
        for (Object node : nodes) {
            if (inEdges.getNeighbors(node).isEmpty()) {
                roots.add(node);
            }
        }
        return roots;
    }

    /**
     * Check if 'to' can be reached from 'from'
     */
    private boolean canReach(Object from, Object to) {
        // There is no visited set; recursion ends only because addEdge keeps the graph acyclic.
        if (from.equals(to)) {
            return true;
        } else {
            for (Object neighbor : outEdges.getNeighbors(from)) {
                if (canReach(neighbor, to)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final String toString() {
        return "Out: " + outEdges.toString() + " In: " + inEdges.toString();
    }

    /**
     * Adjacency list for edges.
     */
    static final class EdgeMap {
        /**
         * Insertion order makes getRoots return roots in the order their nodes were first added.
         */
        final Map edges = new LinkedHashMap();

        public final void addEntry(Object key, Object value) {
            Set set = (Set) edges.get(key);
            if (set == null) {
                set = new LinkedHashSet();
                edges.put(key, set);
            }
            if (value != null) {
                set.add(value);
            }
        }

        public final Set getNeighbors(Object key) {
            Set retval = (Set) edges.get(key);
            return retval != null ? retval : Collections.emptySet();
        }

        public final Set removeNeighbors(Object key) {
           Set retval = (Set)edges.remove(key);
           return retval != null ? retval : Collections.emptySet();
        }

        public final void removeEntry(Object key, Object value) {
            Set set = (Set) edges.get(key);
            if (set != null) {
                set.remove(value);
            }
        }

        @Override
        public final String toString() {
            return edges.toString();
        }
    }
}
