/*
 * Adds a stored component to an entity after a delay. Each frame the wrapper's `timeLeft` drops by
 * the frame time. Once it goes below zero, the wrapped component is attached to the entity and the
 * wrapper is removed, so this system stops visiting that entity.
 */
package com.zalvevel.game.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.zalvevel.game.components.TimedComponentAddComponent;

public class TimedComponentAddingSystem extends IteratingSystem {

	private ComponentMapper<TimedComponentAddComponent> componentAddMapper = ComponentMapper
			.getFor(TimedComponentAddComponent.class);

	public TimedComponentAddingSystem() {
		super(Family.all(TimedComponentAddComponent.class).get());
	}

	@Override
	protected void processEntity(Entity entity, float deltaTime) {
		TimedComponentAddComponent timedComponentAddComponent = componentAddMapper.get(entity);
		
		timedComponentAddComponent.timeLeft-=deltaTime;
		// The test is strict, so a value that lands exactly on zero waits one more frame.
		if(timedComponentAddComponent.timeLeft<0){
			entity.add(timedComponentAddComponent.component);
			// Removing the wrapper takes the entity out of this system's family, so the component
			// is added only once.
			entity.remove(TimedComponentAddComponent.class);
		}
		
	}

}
