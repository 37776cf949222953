/*
 * Static helpers for Ashley entities that measure the distance between two positioned entities and
 * swap an entity's straight-line velocity for constant circular motion around a center, or back
 * again. Each swap removes one motion component and adds the other, and it leaves the position
 * itself unchanged. The component mappers are looked up once as static fields and shared by every
 * call.
 */
package com.zalvevel.game;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Vector2;
import com.zalvevel.game.components.ConstantCircularMotionComponent;
import com.zalvevel.game.components.LinearVelocityComponent;
import com.zalvevel.game.components.PositionComponent;

public class EntityUtils {
	private static ComponentMapper<PositionComponent> positionMapper = ComponentMapper.getFor(PositionComponent.class);
	private static ComponentMapper<LinearVelocityComponent> velocityMapper = ComponentMapper.getFor(LinearVelocityComponent.class);
	private static ComponentMapper<ConstantCircularMotionComponent> circularMapper = ComponentMapper.getFor(ConstantCircularMotionComponent.class);
	
	/**
	 * Throws if either entity lacks a position. Squaring avoids a square root, so (0,0) to (3,4)
	 * gives 25.
	 */
	public static float getDistanceSquared(Entity first, Entity second) {
		if (!positionMapper.has(first) ||  !positionMapper.has(second)) {
			throw new IllegalArgumentException("Cannot get distance between entites without position");
		}
		
		Vector2 positionVector1 = positionMapper.get(first).positionVector;
		Vector2 positionVector2 = positionMapper.get(second).positionVector;
		
		return positionVector1.dst2(positionVector2);
	}
	
	public static float getDistance(Entity first, Entity second) {
		return (float) Math.sqrt(getDistanceSquared(first, second));
	}
	
	public static void replaceLinearWithCircularMotion(Entity entity, Vector2 center) {
		if (!velocityMapper.has(entity)) {
			throw new IllegalArgumentException("Cannot convert linear to circular motion for entity without linear motion.");
		}
		
		if (!positionMapper.has(entity)) {
			throw new IllegalArgumentException("Cannot convert linear to circular motion for entity without position.");
		}
		
		Vector2 linearVelocity = entity.remove(LinearVelocityComponent.class).linearVelocity;
		Vector2 positionVector = positionMapper.get(entity).positionVector;
		// This is a copy, so sub shifts the offset and not the entity's own position vector.
		Vector2 toPosition = positionVector.cpy().sub(center);
		
		ConstantCircularMotionComponent constantCircularMotionComponent = new ConstantCircularMotionComponent();
		// Tangential speed over radius: velocity (0,10) at offset (5,0) gives 10 / 5 = 2 per time
		// unit. An entity sitting exactly on the center has a zero radius here.
		float angularSpeed = linearVelocity.len() / toPosition.len();
		
		// The cross product's sign picks the turning direction. For offset (5,0) and velocity
		// (0,10), crs is 5*10 - 0*0 = 50, which is positive, so the angular velocity is +2
		// (counterclockwise).
		constantCircularMotionComponent.angularVelocity = (toPosition.crs(linearVelocity) < 0 ? -1 : 1) * angularSpeed;
		constantCircularMotionComponent.center = center;
		entity.add(constantCircularMotionComponent);
	}

	public static void replaceCircularWithLinearMotion(Entity entity) {
		if (!circularMapper.has(entity)) {
			throw new IllegalArgumentException("Cannot convert circular to linear motion for entity without circular motion.");
		}
		
		if (!positionMapper.has(entity)) {
			throw new IllegalArgumentException("Cannot convert circular to linear motion for entity without position.");
		}
		
		ConstantCircularMotionComponent circularMotionComponent = entity.remove(ConstantCircularMotionComponent.class);
		Vector2 center = circularMotionComponent.center;
		float angularVelocity = circularMotionComponent.angularVelocity;
		
		Vector2 positionVector = positionMapper.get(entity).positionVector;
		// Rotates the vector pointing from the center to the entity 90 degrees (since velocity is tangent to this) and sets it to the linearVelocity
		Vector2 velocity = positionVector.cpy().sub(center);
		// Signed tangential speed is radius times angular velocity, so a negative angular velocity
		// gives a negative speed.
		float speed = angularVelocity * velocity.len();
		// rotate90(1) turns counterclockwise and rotate90(-1) turns clockwise. setLength squares
		// its argument, so only the size of speed counts and the direction comes from the
		// rotation. For example, offset (5,0) with angular velocity 2 gives speed 10; it rotates
		// to (0,5) and is set to length 10, giving (0,10), which reverses the earlier conversion.
		velocity.rotate90(speed < 0 ? -1: 1).setLength(speed);
		
		LinearVelocityComponent linearVelocityComponent = new LinearVelocityComponent();
		linearVelocityComponent.linearVelocity = velocity;
		entity.add(linearVelocityComponent);
	}
}
