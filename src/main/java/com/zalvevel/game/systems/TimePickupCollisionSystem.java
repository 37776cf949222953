/*
 * Gives bonus time when a rocket touches a time pickup. Each frame it visits pickups that hold a
 * collision list and checks every collided entity. For each one that is a rocket, it adds seconds
 * to every entity with a timer and removes the pickup from the engine. The timer list is taken
 * from the engine when the system is added, so `processEntity` relies on `addedToEngine` having
 * run first.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.ashley.utils.ImmutableArray;
import com.zalvevel.game.components.CollidedComponent;
import com.zalvevel.game.components.RocketTagComponent;
import com.zalvevel.game.components.TimePickupTagComponent;
import com.zalvevel.game.components.TimerComponent;

public class TimePickupCollisionSystem extends IteratingSystem{

	private static final float SECONDS_ADDED_AFTER_TIMER_PICKUP = 15f;
	
	private ComponentMapper<CollidedComponent> collidedMapper = ComponentMapper.getFor(CollidedComponent.class);
	private ComponentMapper<RocketTagComponent> rocketMapper = ComponentMapper.getFor(RocketTagComponent.class);
	private ComponentMapper<TimerComponent> timerMapper = ComponentMapper.getFor(TimerComponent.class);
	/**
	 * Engine-backed list of timer entities. It stays null until `addedToEngine` runs.
	 */
	private ImmutableArray<Entity> timerEntities;
	
	public TimePickupCollisionSystem() {
		super(Family.all(TimePickupTagComponent.class,CollidedComponent.class).get());
	}

	
	@Override
	public void addedToEngine(Engine engine) {
		super.addedToEngine(engine);
		// `getEngine()` only returns the engine after `super.addedToEngine` has stored it, so this
		// call must come second.
		timerEntities = getEngine().getEntitiesFor(Family.all(TimerComponent.class).get());
	}


	@Override
	protected void processEntity(Entity entity, float deltaTime) {
		CollidedComponent collidedComponent = collidedMapper.get(entity);
		for(Entity collisionEntity : collidedComponent.collidedEntities){
			if(rocketMapper.has(collisionEntity)){
				for(Entity timerEntity : timerEntities){
					// For example, 40 seconds becomes 55, while 50 seconds gives 65, which is not
					// below 60, so it becomes 61.
					TimerComponent timerComponent = timerMapper.get(timerEntity);
					
					//adding the bonus seconds to the timer; once the 60 second limit
					//would be reached, the timer is set to one second above it
					timerComponent.timeLeft = timerComponent.timeLeft + SECONDS_ADDED_AFTER_TIMER_PICKUP < 60f
							? timerComponent.timeLeft + SECONDS_ADDED_AFTER_TIMER_PICKUP 
							: 60f+1f;
				}
				getEngine().removeEntity(entity);
			}
		}
		// Emptying the list stops the same collisions from being handled again next frame.
		collidedComponent.collidedEntities.clear();
	}

	

}
