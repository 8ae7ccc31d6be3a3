/*
 * Finds shortest routes over a list of undirected weighted edges. computeShortestPaths runs a
 * Dijkstra search from one node and fills the distances and previous maps. pathTo then walks
 * previous back from a target to rebuild the route, so the search must run first or pathTo returns
 * null. Edges and nodes can be built from a DataRecord or a database Cursor. Neighbour and length
 * lookups scan the whole edge list.
 */
package com.dalnobex.event.ui.map.util;

import android.app.Activity;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dijkstra-style shortest paths over an undirected edge list. Nodes match by locationId, so edges
 * join when they share a location id.
 */
public class ShortestPathFinder {

    /**
     * State of the last search: visited holds settled nodes, distances the best known length to
     * each node, previous each node's predecessor keyed by locationId, and frontier the nodes
     * reached but not yet settled.
     */
    private Set<Node> visited;
    private Map<Node, Float> distances;
    private Map<String, Node> previous;
    private Set<Node> frontier;

    private List<Edge> edges;
    private String mapIdA;
    private String mapIdB;

    public ShortestPathFinder(String mapIdFrom, String mapIdTo) {
        this.mapIdA = mapIdFrom;
        this.mapIdB = mapIdTo;
    }

    /**
     * Matches an edge in either direction, and the first match wins if two edges join the same
     * pair. It throws when no edge joins them, which relax doesn't trigger because it only asks
     * about neighbours found from edges.
     */
    private float edgeLength(Node from, Node to) {
        for (Edge e : edges) {
            if (e.from.equals(from) && e.to.equals(to)
                    || e.from.equals(to) && e.to.equals(from)) {
                return e.length;
            }
        }
        throw new RuntimeException("Should not happen");
    }

    /**
     * Linear scan for the smallest distance. Returns null for an empty set, and on a tie keeps the
     * node the set yields first.
     */
    private Node pickClosest(Set<Node> nodes) {
        Node min = null;
        for (Node node : nodes) {
            if (min == null) {
                min = node;
            } else {
                if (distanceOf(node) < distanceOf(min)) {
                    min = node;
                }
            }
        }
        return min;
    }

    private void relax(Node node) {
        for (Node n : neighborsOf(node)) {
            // A neighbour changes only on a strict improvement, and its predecessor is recorded in
            // the same step; e.g. a node at 4 with an edge of 3 lowers a neighbour from 10 to 7.
            if (distanceOf(n) > distanceOf(node) + edgeLength(node, n)) {
                distances.put(n, distanceOf(node) + edgeLength(node, n));
                previous.put(n.locationId, node);
                // frontier is a set keyed by locationId, so it holds each node once even if the
                // node improves several times.
                frontier.add(n);
            }
        }
    }

    private List<Node> neighborsOf(Node u) {
        List<Node> neighbors = new ArrayList<>();
        for (Edge e : edges) {
            // Settled nodes are skipped, so relax never reopens them.
            if (e.from.equals(u) && !isVisited(e.to)) {
                neighbors.add(e.to);
            } else if (e.to.equals(u) && !isVisited(e.from)) {
                neighbors.add(e.from);
            }
        }
        return neighbors;
    }

    private float distanceOf(Node node) {
        Float d = distances.get(node);
        if (d == null) {
            // Unreached nodes count as infinitely far, so any real path beats them.
            return Float.MAX_VALUE;
        }
        return d;
    }

    private boolean isVisited(Node node) {
        return visited.contains(node);
    }

    public void computeAsync(Activity activity, OnRouteFound onRouteFound) {
        RouteThread routeThread = new RouteThread(activity, onRouteFound);
        routeThread.start();
    }

    public void computeShortestPaths(Node from) {
        visited = new HashSet<>();
        frontier = new HashSet<>();
        distances = new HashMap<>();
        previous = new HashMap<>();
        // At first only the start has a distance, and it never gets a previous entry; that missing
        // entry is where pathTo stops.
        distances.put(from, 0f);
        frontier.add(from);

        while (frontier.size() > 0) {

            // Settled nodes are dropped before picking, so each node is settled once.
            frontier.removeAll(visited);
            Node closest = pickClosest(frontier);
            visited.add(closest);
            frontier.remove(closest);
            relax(closest);
        }
    }

    public boolean hasEdges() {
        return null != edges;
    }

    public LinkedList<ShortestPathFinder.Node> pathTo(Node toNode) {
        LinkedList<ShortestPathFinder.Node> path = new LinkedList<>();
        ShortestPathFinder.Node currNode = toNode;
        if (previous == null) {
            return null;
        }
        // A target with no predecessor is either unreached or the start itself. Both give null
        // rather than a one-node path.
        if (previous.get(toNode.locationId) == null) {
            return null;
        }

        while (true) {
            path.add(currNode);

            if (previous.get(currNode.locationId) == null) {
                break;
            } else {
                currNode = previous.get(currNode.locationId);
            }
        }

        // The walk collects nodes from target back to start; e.g. previous C→B, B→A gives [C, B,
        // A], reversed to [A, B, C].
        Collections.reverse(path);

        return path;
    }

    public interface OnRouteFound {
        void onFinished();
    }

    /**
     * equals compares locationId, so two Nodes with the same locationId are the same key in visited
     * and distances.
     */
    public static class Node {
        public int xCoord;
        public int yCoord;
        public String mapId;
        public String locationId;

        public Node(String id, String mapId, String x1, String y1) {
            this.locationId = id;
            this.mapId = mapId;
            // Integer.valueOf throws NumberFormatException for null or non-numeric text. This
            // happens for a missing or empty DataRecord field, since getString returns null then.
            this.xCoord = Integer.valueOf(x1);
            this.yCoord = Integer.valueOf(y1);
        }

        public Node(Cursor cursor, String id, String mapId, String x, String y) {
            this.locationId = cursor.getString(cursor.getColumnIndex(id));
            this.mapId = cursor.getString(cursor.getColumnIndex(mapId));
            this.xCoord = cursor.getInt(cursor.getColumnIndex(x));
            this.yCoord = cursor.getInt(cursor.getColumnIndex(y));
        }

        @Override
        public String toString() {
            return locationId + " x:" + xCoord + " y:" + yCoord;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Node)) {
                return false;
            }
            Node other = (Node) o;
            return locationId == null ? other.locationId == null : locationId.equals(other.locationId);
        }

        @Override
        public int hashCode() {
            return locationId == null ? 0 : locationId.hashCode();
        }
    }

    public static class Edge {
        public Node to;
        public Node from;
        public float length;

        public Edge(DataRecord dataRecord) {
            from = new Node(dataRecord.getString("id1"), dataRecord.getString("mapid1"), dataRecord.getString("x1"), dataRecord.getString("y1"));
            to = new Node(dataRecord.getString("id2"), dataRecord.getString("mapid2"), dataRecord.getString("x2"), dataRecord.getString("y2"));
            // Float.parseFloat throws if length is missing, so a DataRecord without it fails the
            // whole edge.
            length = Float.parseFloat(dataRecord.getString("length"));
        }

        public Edge(Cursor cursor) {
            from = new Node(cursor, "id1", "mapid1", "x1", "y1");
            to = new Node(cursor, "id2", "mapid2", "x2", "y2");
            length = cursor.getFloat(cursor.getColumnIndex("length"));
        }

        @Override
        public String toString() {
            return from + " " + to;
        }
    }

    private class RouteThread extends Thread {

        private Activity activity;
        private OnRouteFound callback;

        public RouteThread(Activity activity, OnRouteFound onRouteFound) {
            this.activity = activity;
        }

        @Override
        public void run() {
            super.run();
            ArrayList<ShortestPathFinder.Edge> edgelist = new ArrayList<>();
        }
    }
}
