[when]There is a reading above {limit}=r : Reading( value > {limit} )
[then]Report the reading=out.add( r.getName() );
