package PrivoBex;

import java.util.ArrayList;
import java.util.Iterator;

public class UnionPlanner extends QueryPlanner {
	private Relation unionResult;

	/**
	 * Creates a planner for a query combined with a UNION operator.
	 *
	 * @param ctx
	 * 		{@link Settings} Executing context
	 * @param qu
	 * 		{@link QueryResolver} Query resolver
	 * @param item
	 * 		{@link Item} The union item to plan
	 * @param collection
	 * 		ChildNode<Settings> the parent node
	 */
	UnionPlanner( Settings ctx, QueryResolver qu, Item item, ChildNode<Settings> collection ) {
		super( ctx, qu, item, collection );
	}

	/**
	 * @param rels
	 * 		{@link QueryList<Relation>} List of relations
	 * @param brs
	 * 		{@link java.util.ArrayList<TableRef>} Table references of the parent query
	 * @throws Exception
	 * 		The combined queries have target lists of different length
	 */
	@Override
	protected void plan( QueryList<Relation> rels, ArrayList<TableRef> brs ) throws Exception {
		UnionItem uo = ( ( UnionItem ) item() );
		QueryList sl1 = uo.left().targetList(), sl2 = uo.right().targetList();
		// Lengths are compared only when both target lists are present.
		if( sl1 != null && sl2 != null && sl1.size() != sl2.size() )
			throw new Exception( "Queries combined using a UNION operator must have an equal number of expressions in their target lists" );
		// This needs at least one table reference in brs. unionResult is set before expand so that
		// relations() hands back this same relation instead of creating a new one.
		Relation left = new UnionRelation( brs.get( 0 ) );
		unionResult = left;
		Iterator statements = expand( new QueryPlanner.Branch( 0, left.key(), brs.get( 0 ) ), null, null, false, brs ).iterator();
		while( statements.hasNext() ) {
			apply( ( PlanStatement ) statements.next(), brs );
		}
	}

	@Override
	protected TableRef resolveTable( Item item ) {
		TableRef tr = super.resolveTable( item );
		// When the base lookup finds nothing, the right-hand query's table reference is used.
		if( tr == null ) tr = ( ( UnionItem ) item ).right().getTable();
		return tr;
	}

	@Override
	protected QueryList<Operand> operands( Item item ) throws Exception {
		return null;
	}

	@Override
	protected QueryList<PlanTerm> terms( Item item ) throws Exception {
		return ( ( UnionItem ) item ).terms();
	}

	@Override
	protected void prepare( Item item, ArrayList<TableRef> brs ) throws Exception {
	}

	@Override
	protected QueryList<Relation> relations( Item item ) throws Exception {
		QueryList<Relation> result = new QueryList<Relation>();
		// A relation is created only if plan has not already set one, and later calls reuse it.
		if( unionResult == null ) unionResult = new UnionRelation();
		result.add( unionResult );
		return result;
	}

	@Override
	protected TableRef mapTable( Item item, TableRef qt ) {
		return qt;
	}

	@Override
	protected void finish( ArrayList<TableRef> brs ) {
	}

	@Override
	protected void configureOutput( Item item, OutputWriter ow ) throws Exception {
		UnionItem uo = ( UnionItem ) item;
		// Output mode and limit come from the union item itself.
		ow.setMode( uo.outputMode() );
		ow.setLimit( uo.outputLimit() );
	}
}
